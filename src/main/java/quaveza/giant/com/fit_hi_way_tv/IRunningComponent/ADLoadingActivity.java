/*
 * Runs the loading and countdown screen. It sends workout settings through the function handler
 * taken from ContentFragment's Bluetooth service, then moves a progress display forward as
 * broadcasts arrive. startLoading runs once, on the first onResume. Tick broadcasts grow the arc,
 * bar and percentage, and the waiting-for-start broadcast fills them and shows the prompt
 * animation. A later sport-status change starts a countdown, and when the countdown ends it sends
 * key command 0x01, opens ADSportData.NextView and finishes. The receiver is live from onCreate to
 * onDestroy, and the looping sound from startGears until onPause.
 */
package quaveza.giant.com.fit_hi_way_tv.IRunningComponent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.ADApplication;
import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.VerticalProgressBar;

import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADMinSec;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;

import java.util.List;
import java.util.Locale;

public class ADLoadingActivity extends Activity {
    Activity mContext=null;
    ADiRunningFunction mFuctionHandler = null;
    BluetoothAdapter mBluetoothAdapter = null;
    ADIRunningBluetoothService mBluetoothService = null;
    private SoundPool mSoundPool = null;
    /**
     * mSoundResourceId is the id returned by SoundPool.load, and play needs it. mPlayedSoundId is
     * the stream id that onPause uses to stop the loop.
     */
    private int mSoundResourceId = -1;
    private int mPlayedSoundId = -1;
    /**
     * Number of tick broadcasts that equals 100%. It is 3 by default, and startLoading raises it
     * to 7 when a program profile is sent.
     */
    int iTotalLoadingTick=3;
    int iCurrentLoadingTick=0;
    /**
     * Makes sure startLoading runs only once, even though onResume can fire many times.
     */
    boolean bLoadingStarted = false;
    ADArcImageView  mArcImageView = null;
    TextView mPercentageTextView = null;
    TextView textView198 =null;
    /**
     * Set once the countdown has begun, so later status broadcasts cannot restart the gears.
     */
    boolean bStartCountdown=false;
    boolean bStartTraining=false;
    ImageView imageView29 =null;
    VerticalProgressBar verticalProgressBar1=null;
    WebView webView1=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window has
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The flag is cleared and then added again before
            // the color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        setContentView(R.layout.activity_adloading);
        mContext=this;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        textView198=(TextView)findViewById(R.id.textView198);
        imageView29=(ImageView)findViewById(R.id.imageView29);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mFuctionHandler is set only when ContentFragment already holds a service. Otherwise it
        // stays null.
        mBluetoothService = ContentFragment.mBluetoothService;
        if (mBluetoothService!=null){
            final ADiRunningFunction open = mBluetoothService.getFunctionHandler();
            mFuctionHandler = open;
        }
        //======SoundPool Part=====//
        mSoundPool = new SoundPool(100, AudioManager.STREAM_SYSTEM, 0);
        mSoundResourceId = mSoundPool.load(mContext, R.raw.paipai_sound, 1);
        //======SoundPool Part=====//
        final IntentFilter intent = new IntentFilter();
        // Listens for two Bluetooth ACL actions plus the device-side notifications handled in
        // mReceiver.
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction("CYSportStatusChangedNotification");
        intent.addAction("CYWaitingForStartBtnNotification");
        intent.addAction("CYLoadingTickNotification");
        intent.addAction("CYBluetoothDidReceiveDataNotification");
        intent.addAction("CYBluetoothDidSendDataNotification");

        // This registration is matched by unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, intent);

        RelativeLayout.LayoutParams lp_relative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_relative.addRule(RelativeLayout.CENTER_VERTICAL);

        String inLanguage = Locale.getDefault().getISO3Language();
        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.setVisibility(View.VISIBLE);
        webView1.setBackgroundColor(Color.BLACK);
        // Tablets and phones load different prompt animations. The view is hidden right after
        // loading and stays hidden until showDialog.
        if (ADApplication.isTablet(this)) {
            webView1.loadUrl("file:///android_asset/Pushcgpad.gif");
        }else{
            webView1.loadUrl("file:///android_asset/PushGphone.gif");
        }
        webView1.setVisibility(View.INVISIBLE);
        webView1.getSettings().setUseWideViewPort(true);
        webView1.getSettings().setLoadWithOverviewMode(true);

        RotateAnimation ani_hide_arc = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        ani_hide_arc.setFillAfter(true);

        // loading Arc && progressbar part
        mArcImageView = (ADArcImageView)findViewById(R.id.circle_imageview);
        // 190 degrees removed leaves a 170° wedge starting at 100°, which is the look for zero
        // ticks. The tick handler grows this value toward 360.
        mArcImageView.setDraw(190);
        verticalProgressBar1=(VerticalProgressBar)findViewById(R.id.verticalProgressBar1);
        mPercentageTextView = (TextView) findViewById(R.id.loading_percentage);
        mPercentageTextView.setText("0%");
    }
    @Override
    public synchronized void onResume() {
        super.onResume();
        System.gc();

        // The flag is set before startLoading runs, so onResume never starts a second load.
        if ( !bLoadingStarted ){
            bLoadingStarted=true;
            startLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mFuctionHandler=null;
        mBluetoothAdapter=null;
        mBluetoothService=null;
        System.gc();
    }

    @Override
    public void onBackPressed() {
        //ignore back-key
    }

    private void startGears() {
        Animation ani_gear12 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_gear12);
        ani_gear12.setInterpolator(new LinearInterpolator());
        ImageView iv_gear12 = (ImageView) findViewById(R.id.gear12);
        iv_gear12.startAnimation(ani_gear12);

        Animation ani_gear18 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_gear18);
        ani_gear18.setInterpolator(new LinearInterpolator());
        ImageView iv_gear18 = (ImageView) findViewById(R.id.gear18);
        iv_gear18.startAnimation(ani_gear18);

        Animation ani_gear30 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_gear30);
        ani_gear30.setInterpolator(new LinearInterpolator());
        ImageView iv_gear30 = (ImageView) findViewById(R.id.gear30);
        iv_gear30.startAnimation(ani_gear30);

        Animation ani_gear40 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_gear40);
        ani_gear40.setInterpolator(new LinearInterpolator());
        ImageView iv_gear40 = (ImageView) findViewById(R.id.gear40);
        iv_gear40.startAnimation(ani_gear40);

        // Animation for "1" , "2", "3"
        ImageView number_i = (ImageView)findViewById(R.id.number_i);
        // Three steps on the same image each last 800 ms and start at 0, 1000 and 2000 ms. Each
        // turns the image a further 90°: first 90 to 0, then 0 to -90, then -90 to -180.
        RotateAnimation ani_num_iii = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani_num_iii.setFillAfter(true);
        ani_num_iii.setDuration(800);

        RotateAnimation ani_num_ii = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani_num_ii.setFillAfter(true);
        ani_num_ii.setDuration(800);
        ani_num_ii.setStartOffset(1000);

        RotateAnimation ani_num_i = new RotateAnimation(-90, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani_num_i.setFillAfter(true);
        ani_num_i.setDuration(800);
        ani_num_i.setStartOffset(2000);
        // Only the last step has a listener. It fires about 2800 ms after the set starts.
        ani_num_i.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Key command 0x01 is sent before the next screen opens. When ADSportData.NextView
                // is null, the activity just finishes.
                mFuctionHandler.sendKeyCommand((byte) 0x01);
                bStartTraining = true;

                if(ADSportData.NextView != null){
                    Intent sport_view = new Intent(mContext, ADSportData.NextView);
                    mContext.startActivity(sport_view);
                }
                mContext.finish();
            }
        });

        // Passing false lets each step keep its own interpolator. fillAfter keeps the image in its
        // final pose.
        AnimationSet am = new AnimationSet(false);
        am.addAnimation(ani_num_iii);
        am.addAnimation(ani_num_ii);
        am.addAnimation(ani_num_i);
        am.setFillAfter(true);
        number_i.startAnimation(am);

        // SoundPool Play
        mPlayedSoundId = mSoundPool.play(mSoundResourceId, 1, 1, 0, -1, 1);
    }
    private void stopGears() {

        // Clears the same five views that startGears animates.
        ImageView iv_gear12 = (ImageView) findViewById(R.id.gear12);
        iv_gear12.clearAnimation();

        ImageView iv_gear18 = (ImageView) findViewById(R.id.gear18);
        iv_gear18.clearAnimation();

        ImageView iv_gear30 = (ImageView) findViewById(R.id.gear30);
        iv_gear30.clearAnimation();

        ImageView iv_gear40 = (ImageView) findViewById(R.id.gear40);
        iv_gear40.clearAnimation();

        ImageView number_i = (ImageView)findViewById(R.id.number_i);
        number_i.clearAnimation();

    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();

            // Both ACL actions are accepted but do nothing here.
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

            } else if ("CYWaitingForStartBtnNotification".equals(action)){
                // Drawing with 360 leaves a zero sweep, so the wedge disappears. Everything is set
                // to 100% before startCheckSportData runs and showDialog reveals the prompt.
                mArcImageView.setDraw(360);
                mPercentageTextView.setText("100%");
                mFuctionHandler.startCheckSportData();
                verticalProgressBar1.setProgress(100);
                imageView29.setVisibility(View.GONE);
                showDialog();

            } else if ("CYLoadingTickNotification".equals(action)){
                ++iCurrentLoadingTick;
                // The value maps ticks from 190 up to 360. With 3 ticks, tick 1 gives
                // 170*(1/3)+190 ≈ 246.7, and the percentage gives (int)(33.3) = 33. The progress
                // bar shows the same percentage.
                mArcImageView.setDraw((float)170 * ((float)iCurrentLoadingTick / (float)iTotalLoadingTick) + 190);
                int percentage = (int) (((float)iCurrentLoadingTick / (float)iTotalLoadingTick) * 100);
                String newTxt=percentage+"%";
                textView198.setText(newTxt);
                verticalProgressBar1.setProgress(percentage);

            } else if ("CYBluetoothDidSendDataNotification".equals(action)){
                if(ADSportData.bShowDebugWindow){
                    // The new line goes in front of the existing text, and the result is cut to
                    // its first 200 characters. That way the newest entries stay at the top and
                    // the oldest fall off the end.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EditText tv = (EditText) mContext.findViewById(R.id.debug_window);
                            String data = intent.getStringExtra("data");
                            String origin_str = tv.getText().toString();
                            String before_str = "S => "+ data +"\n";

                            String after_str = before_str + origin_str;

                            String log;
                            if(after_str.length()>200){
                                log = after_str.substring(0,200);
                            }else{
                                log = after_str;
                            }
                            tv.setText(log);
                        }
                    });
                }
            } else if ("CYBluetoothDidReceiveDataNotification".equals(action)){
                // Same prepend-and-truncate handling as the send branch above.
                if(ADSportData.bShowDebugWindow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EditText tv = (EditText) mContext.findViewById(R.id.debug_window);
                            String data = intent.getStringExtra("data");
                            String origin_str = tv.getText().toString();
                            String before_str = "S => " + data + "\n";

                            String after_str = before_str + origin_str;

                            String log;
                            if (after_str.length() > 200) {
                                log = after_str.substring(0, 200);
                            } else {
                                log = after_str;
                            }
                            tv.setText(log);
                        }
                    });
                }
            }  else if ("CYSportStatusChangedNotification".equals(action)) {

                int nStatusIR = ADSportData.StatusIR;
                int nStatusAction = ADSportData.StatusAction;

                // The countdown starts only for IR status 2 with action 1, and only once. It swaps
                // imageView7 out for the countdown animation and calls startGears.
                if (nStatusIR == 2 && nStatusAction == 1 && !bStartCountdown) {
                    ImageView ig7 = (ImageView)findViewById(R.id.imageView7);
                    ig7.setVisibility(View.GONE);

                    webView1.setBackgroundColor(Color.BLACK);
                    if (ADApplication.isTablet(ADLoadingActivity.this)) {
                        webView1.loadUrl("file:///android_asset/repad.gif");
                    }else{
                        webView1.loadUrl("file:///android_asset/reciprocal.gif");
                    }

                    startGears();
                    bStartCountdown = true;
                }

            }
        }
    };

    private void startLoading() {
        // Fixed user info is sent first, then the sport mode, then the targets.
        mFuctionHandler.setUserInfo(10, (byte)0, 10.0, 10.0, (byte)0);

        // An iRoute type takes mode 0x03 and also sends its total distance. Otherwise a program
        // profile gives 0x01, a positive target heart rate gives 0x02, and anything else gives
        // 0x00.
        if(ADSportData.TrainingType == ADSportData.TrainingTypeIRoute)
        {
            mFuctionHandler.setSportMode((byte) 0x03);
            mFuctionHandler.sendIRouteInfo(0, ADSportData.TotalDistance);
        }
        else if(ADSportData.ProgramDict != null)
            mFuctionHandler.setSportMode((byte) 0x01);
        else if(ADSportData.TargetHr > 0)
            mFuctionHandler.setSportMode((byte) 0x02);
        else
            mFuctionHandler.setSportMode((byte) 0x00);


        mFuctionHandler.setSportTargetFromGlobalSportData();

        if(ADSportData.ProgramDict != null){
            // Sending a program profile takes more tick broadcasts, so the progress denominator
            // becomes 7.
            iTotalLoadingTick = 7;
            NSDictionary profile = ADSportData.ProgramDict;
            NSArray speed_ratio = (NSArray)profile.objectForKey("speed");
            NSArray incline_ratio = (NSArray)profile.objectForKey("incline");
            // Both arrays hold 20 entries, the same count passed to divInto for the times. Any
            // slot past the profile's length stays 0.
            double[] speeds = new double[20];
            int[] inclines = new int[20];
            List<ADMinSec> times = ADMinSec.divInto(ADSportData.TargetTime, 0, 20);

            for(int i=0; i < speed_ratio.count(); i++){
                NSNumber sr = (NSNumber)speed_ratio.objectAtIndex(i);
                NSNumber ir = (NSNumber)incline_ratio.objectAtIndex(i);

                // Profile speeds are scaled to the device's maximum speed. Above 16 they are
                // multiplied by 1.33, below 16 by 0.80, and exactly 16 keeps them as they are. For
                // example, 10 at max speed 20 gives round(13.3) = 13.
                if(ADSportData.MaxSpeed > 16.0){
                    speeds[i] = (int)Math.round(sr.intValue() * 1.33);
                }else if(ADSportData.MaxSpeed < 16.0){
                    speeds[i] = (int)Math.round(sr.intValue() * 0.80);
                }else{
                    speeds[i] = sr.intValue();
                }

                // Inclines use the same 16 threshold and factors with MaxIncline. For example, 10
                // at max incline 12 gives round(8.0) = 8.
                if(ADSportData.MaxIncline > 16){
                    inclines[i] = (int)Math.round(ir.intValue() * 1.33);
                }else if(ADSportData.MaxIncline < 16){
                    inclines[i] = (int)Math.round(ir.intValue() * 0.80);
                }else{
                    inclines[i] = ir.intValue();
                }
            }

            mFuctionHandler.setProgramSpeedData(speeds);
            mFuctionHandler.setProgramInclineData(inclines);
            mFuctionHandler.setProgramTimeData(times);
        }
        // The load-status check is sent last, after the mode, targets and any program data.
        mFuctionHandler.checkSportDataLoadStatus((byte) 1);
    }

    // 顯示 dialog 的method
    public void showDialog() {
        // Replaces the progress bar and percentage text with the prompt animation loaded in
        // onCreate.
        webView1.setVisibility(View.VISIBLE);
        verticalProgressBar1.setVisibility(View.GONE);
        textView198.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the looping countdown sound. If startGears never ran, mPlayedSoundId is still -1.
        mSoundPool.stop(mPlayedSoundId);
    }
}
