package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADSportData;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Map;

public class ADGymCenterMapFActivity extends AppCompatActivity implements OnMapReadyCallback, ADSpinningBikeActionListener, ADMapUtilityListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private ADMapUtility mMapUtility = null;
    private double mTargetDistance = 0.0;
    private float mCurrentDistance = -1.0f;
    View progressrl01;
    Handler handler = new Handler();
    TextView mTV_TimeNumber = null;
    TextView mTV_DistanceNumber = null;
    TextView mTV_CaloriesNumber = null;
    TextView mTV_SpeedNumber = null;
    TextView mTV_HrNumber = null;
    TextView textView298=null;
    int i = 0;
    int maxPulse = 0;
    int maxRpm=0;
    double countPulse,sumPulse,countSpeedNumber,sumSpeedNumber,avgSpeedNumber,countRpm,sumRpm;
    int avgPulse;
    double maxSpeed;
    String time = null;
    String Calories = null;
    String Distance = null;
    RelativeLayout relativeLayout111 , relativeLayout112 , relativeLayout113 , relativeLayoutTxt5;
    private RelativeLayout favorite;
    WebView webView2;
    boolean  isSeekTo;
    TextView  web1 , web2 , web3 , web4  , vedio3, vedio2;
    EditText et1 ;
    Button button23;
    SeekBar SeekBar01, SeekBar02, SeekBar03, SeekBar04, SeekBar05;
    TextView TextView01,TextView02,TextView03,TextView04,TextView05;
    SharedPreferences settings;
    public static int playpause = 0;
    VideoView video , videoView2;
    ImageView play ;
    Map<String, String> ordername ;
    Runnable setsb = new Runnable() {
        public void run() {
            //設置影片
            video.start();
            //設置進度條
            handler.post(updatesb);
        }
    };
    int iqq = 0;
    String url;
    ImageButton imageButton50 ;
    ListView listView;
    Handler mHandler;

    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {

        // Updated distance here
        if (sportData.getDistance() >= mMapUtility.getTotalDistance()) {
            ADSpinningBikeController.getInstance().stop();
            SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc", MODE_PRIVATE);

            settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
            settings.edit().putString("cpufinish", "").commit();
        } else{
            // Distance is rounded to two decimals so the runner marker only moves when the shown
            // value changes, not on every sample.
            float newDistance = (float) baoliu(sportData.getDistance(),2);
            if(mCurrentDistance != newDistance){
                mCurrentDistance = newDistance;

                updateRunnerLocation(sportData.getDistance());
            }
        }
        // Minutes and seconds are zero padded, e.g. 3 and 7 give "03:07".
        time = String.format("%02d:%02d", sportData.getMinute(), sportData.getSecond());

        mTV_TimeNumber.setText(time);
        Calories = String.format("%d", sportData.getCalories());
         // Calories and distance are converted for display by the view_cal and view_km settings;
         // the raw distance is still handed to GamepadSocketServer.
         String changcal = change.changempUnit2(settings.getInt("view_cal", 0),Calories);
        mTV_CaloriesNumber.setText( changcal);
        Distance = String.format("%.02f", sportData.getDistance());
        GamepadSocketServer.memberDistance = sportData.getDistance();

        textView298.setText(String.format("%d", sportData.getSpeedRpm()));

        String changkm =change.changempUnit(settings.getInt("view_km", 0),String.format("%.02f", sportData.getDistance()));
        mTV_DistanceNumber.setText(changkm);
        String  changespeedUnit = change.changespeedUnit(settings.getInt("view_km", 0),String.format("%.02f ", sportData.getSpeed()));
        mTV_SpeedNumber.setText(changespeedUnit);

        // Pulse is shown only while heart rate mode is enabled, but it is averaged below either
        // way.
        if (ADSpinningBikeController.getInstance().getIsHeartRateModeEnable()) {
            mTV_HrNumber.setText(String.format("%d", sportData.getPulse()));
        }

        float newDistance = (float) baoliu(sportData.getDistance(),2);
        // Zero speed samples are left out so pauses do not pull the average down.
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


        // Only positive pulse and cadence samples count toward the averages and maxima, so a
        // missing reading does not lower them.
        if( sportData.getPulse()> 0)
        {
            countPulse++;
            sumPulse=sumPulse+ sportData.getPulse();
            // The average pulse is truncated to a whole beat, e.g. 145.8 becomes 145.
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

        // mCurrentDistance was already set to newDistance above when it changed, so this block
        // runs only if that earlier branch did not update it.
        if(mCurrentDistance != newDistance){

            mMapUtility.setInclineDot(sportData.getDistance());
            mCurrentDistance = newDistance;
            updateRunnerLocation((float)ADSportData.Distance);
        }
    }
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




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back inside the web view returns to the start page from page 1 and clears history so
        // back does not step into older pages; other keys fall through to the seek and focus
        // handling.
        if(webView2.canGoBack() && event.getKeyCode()  == KeyEvent.KEYCODE_BACK)
        {
            WebBackForwardList mWebBackForwardList = webView2.copyBackForwardList();
            Log.e("123", "這是第幾頁：" + mWebBackForwardList.getCurrentIndex());
            if(mWebBackForwardList.getCurrentIndex() == 1){
                // The start page is reloaded only when the view is not already showing it.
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





            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favorite.getVisibility() == View.VISIBLE) {
                    if (imageButton50.hasFocusable()) {
                        listView.requestFocus();
                    }
                }

                // Up or down leaves seek mode and makes the web and video controls focusable
                // again.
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
                    // In seek mode left and right move the video 5000 ms, five seconds, and the
                    // progress bar is refreshed at once.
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
    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15),Toast.LENGTH_LONG).show();
        // The progress updates stop when playback ends so they do not keep running on a finished
        // video.
        handler.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }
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
        // A cancelled pick gives null data; the exception is caught and nothing changes.
        try {
            //取得選取的檔案位置及名稱
            Uri uri = data.getData();
            // The last path segment of the URI is shown as the file name.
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
    int avgRpm  ;


    public void backBtn(View view)
    {
        finish();
    }
    public void showtopname(View view)
    {
        TextView textView111=(TextView)findViewById(R.id.textView111);
        TextView textView113=(TextView)findViewById(R.id.textView113);
        TextView textView112=(TextView)findViewById(R.id.textView112);
        TextView txt5=(TextView)findViewById(R.id.txt5);
        // Opening the panel enables the three headings and sets their highlighted backgrounds;
        // when it is already open only two backgrounds are reset.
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

    public BitmapDrawable writeOnDrawable(int drawableId, String text){
        // The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas needs a
        // mutable bitmap to draw on.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(23);
        Canvas canvas = new Canvas(bm);
        // Text starts at a third of the width and two thirds of the height.
        canvas.drawText(text, bm.getWidth()/3, bm.getHeight()/3*2, paint);
        return new BitmapDrawable(getResources(), bm);
    }

    @Override
    protected void onStop() {
        // The map runnable is removed on stop so it does not run while the activity is not
        // visible.
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }
    private void ShowMsgDialog() {
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder((ADGymCenterMapFActivity.this));
        MyAlertDialog.setTitle(R.string.console_is_disconnected_warning);
        MyAlertDialog.setMessage(R.string.console_is_disconnected);
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            // After the console disconnects, the result is saved in the way the meter type needs:
            // 1 saves data, 0 and 2 take different screenshots.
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
        // Not cancelable, so the user has to press OK and the save step runs.
        MyAlertDialog.setCancelable(false);
        MyAlertDialog.show();
    }
    String MY_MESSAGE = "com.giant.gamemodeMessage";
    boolean[] isEndflagarray = {false,false,false,false,false};
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String msg0 = arg1.getStringExtra("msg");
            if (MY_MESSAGE.equals(arg1.getAction()) && msg0 != null) {
                // Messages are "type;,;records", records split by ";;" and fields by ",,"; field 0
                // is the name shown, 2 the distance, 5 the key used for placing.
                String[] parseStr = msg0.toString().split(";,;");
                // A message without a records part is ignored.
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

                        // Records need at least three fields because the distance is field 2; a
                        // short record ends the whole message, so later rivals in it are not
                        // drawn.
                        if (parseStr02.length < 3)
                            return;

                        float parsedDistance;
                        try {
                            parsedDistance = Float.parseFloat(parseStr02[2]);
                        } catch (NumberFormatException e) {
                            // An unparsable distance also ends the message rather than skipping
                            // only this rival.
                            return;
                        }
                        if (settings.getInt("view_km", 0) == 0) {
                            valusef01 = parsedDistance;
                        } else {
                            // With view_km not 0 the distance is scaled by 0.62, so 10.0 becomes
                            // 6.2 before it is compared with the route total.
                            valusef01 = parsedDistance * 0.62f;
                        }
                        // Percent of the target distance, e.g. 6.2 of a 10.0 target gives 62.0;
                        // the seek bars then get 62 + 2 = 64. A target of 0.0 yields infinity or
                        // NaN here.
                        valusef02 = ((valusef01 / mTargetDistance) * 100);
                        // A message with fewer than six fields throws on parseStr02[5]; the catch
                        // leaves that rival unplaced but still drawn.
                        try {
                            // A rival at the finish gets the next free place
                            if (valusef01 > mMapUtility.getTotalDistance() - 0.1) {
                                valusef01 = (float) mMapUtility.getTotalDistance();
                                // Each rival name, taken from field 5, is placed once; later
                                // messages for an already placed rival keep its first place.
                                if (!ordername.containsKey(parseStr02[5])) {
                                    // Places are handed out in arrival order from the five slots
                                    // in isEndflagarray, so the first rival to finish gets "1". A
                                    // sixth finisher finds no free slot and gets no place.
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
                        // The record's position in the message picks the seek bar, colour, label
                        // and thumb image; the bars and labels are not paired by matching numbers.
                        // Positions past 4 are ignored.
                        switch (i) {
                            case 0 :
                                SeekBar05.setVisibility(View.VISIBLE);
                                SeekBar05.setProgress((int) valusef02 + 2);
                                // The third argument is the distance times ten truncated, e.g.
                                // 6.27 gives 62.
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
}
