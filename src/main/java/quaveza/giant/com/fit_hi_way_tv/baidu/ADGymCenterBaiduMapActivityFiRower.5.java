package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_irower_mapmode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener,
        PopupMenu.OnMenuItemClickListener,
        OnGetSuggestionResultListener, OnGetPoiSearchResultListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * playpause is static, so its play/pause state is shared by every instance of this activity.
     * It is set to 1 while the video plays and 0 when paused.
     */
    public static int playpause = 0;
    int whichMedia = 0;
    boolean TopDefauut = false;
    int modei = 2;
    boolean mMediamode = true;

    private ImageView mImageViewStreet = null;
    private View mMedia;
    private View mImageViewSportData;
    private View media;
    private View mSportDataItem;
    private View mButtonLayer;
    private Timer mRefreshUI = null;

    private BaiduMap mMap;

    private TextView mTextViewDistance;
    private TextView mTextViewHeartRate;
    private TextView mTextViewCalories;
    private TextView mTV_Time500Number;
    private TextView mTextViewTime;
    private TextView mTextViewRPM;
    private TextView mTextViewLevel;

    RelativeLayout re1;

    String endTime;

    int avgLevel;
    int avgPulse;
    int avgRpm;
    int avgWATT;
    ImageView img;
    double mDistance;
    ImageView play;
    private boolean mLayer = true;
    private Date time = new Date();
    boolean bDataSaved = false;
    String ordernameaa = "";
    Bitmap bitmap = null;
    int caloriessum = 0;
    double distancesum = 0.0;
    int maxPulse = 0;
    int maxRpm = 0;
    int maxWatt = 0;
    /**
     * This starting value of 10000 marks that no 500 m time has been recorded yet. saveData turns
     * it into 0 if it is still unchanged.
     */
    int maxTime500 = 10000;
    int avgTime500 = 0;
    int maxLevel = 0;

    private void saveData() {
        // The time99 runnable is removed before the duplicate-call guard, so even a repeated call
        // stops that callback.
        if (isTime99) {
            time99Handler.removeCallbacks(runnableTime99);
        }
        // Locking on the class object makes the check-and-set of bDataSaved atomic across every
        // instance, so only the first call goes on to snapshot, save and start the result screen.
        // Any later call returns here, after the time99 callback has already been removed above.
        synchronized (getClass()) {
            if (bDataSaved) {
                return;
            } else {
                bDataSaved = true;
            }
        }
        SharedPreferences pref = getSharedPreferences("adfgcyc", Context.MODE_PRIVATE);

        // The order name is looked up only when the "adfgcyc" preference has "settingsadfgcyc" set
        // to "1". Any exception, including an ordername map that was never filled, leaves
        // ordernameaa as "".
        if (pref.getString("settingsadfgcyc", "0").equals("1")) {
            try {
                ordernameaa = ordername.get(settings.getString("id", ""));
                // Whatever the lookup returns is stored under "zpuSNO" with a synchronous commit
                // before leaving.
                settings.edit().putString("zpuSNO", ordernameaa).commit();
            } catch (Exception e) {
                ordernameaa = "";
            }
        }

        Date now = new Date();
        mEndTime = now.getTime();
        // The refresh timer is cancelled and cleared so no further UI updates run while the
        // snapshot is pending.
        if (mRefreshUI != null) {
            mRefreshUI.cancel();
            mRefreshUI = null;
        }
        double averageSpeed = 0;
        // The total time is seconds plus minutes times 60, e.g. 3 min 20 s gives 200 s.
        int mTimeTotal = mTimeSecond;
        mTimeTotal += (mTimeMinute * 60);

        if (mTimeMinute == 0 && mTimeSecond == 0) {
            averageSpeed = 0;
        }
        // The capture rectangle takes its size from the street image view. If the view has not
        // been laid out yet, its width and height are 0 and the rectangle is empty.
        int height = mImageViewStreet.getHeight();
        int width = mImageViewStreet.getWidth();

        Rect rect = new Rect(0, 0, width, height);
        // The snapshot arrives later through a callback. The result screen is started and this
        // activity finished only inside that callback, so every value the bundle reads is the one
        // held when the snapshot is ready, not the one held when saveData was called.
        mMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                SimpleDateFormat dateformat2 = new SimpleDateFormat("aaHH:mm");
                endTime = dateformat2.format(new Date());
                bitmap = snapshot;

                try {
                    // The same fixed DCIM path is written every time and also passed below as
                    // pathofBmp, so each session overwrites the previous image. If writing fails,
                    // the exception is only printed, and the result screen still gets the path.
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // The image is written as JPEG at quality 50. The stream is closed only on the
                    // success path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // WebView.onPause is called through reflection, and any exception is
                    // swallowed, so a failure here never stops the switch to the result screen.
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(webView2, (Object[]) null);

                } catch (Exception e) {
                }

                // 10000 is the starting value of maxTime500, so if it is still 10000 no smaller
                // value was ever recorded. The result screen gets 0 instead.
                if (maxTime500 == 10000) {
                    maxTime500 = 0;
                }

                Intent intent = new Intent(ADGymCenterBaiduMapActivityFiRower.this, Activity_sportresult_irower_mapmode.class);
                Bundle mBundle = new Bundle();
                String tmm, tss, time;
                // With isTime99, minutes below 10 get two leading zeros, e.g. 5 min 7 s gives
                // "005:07". Otherwise they get one, giving "05:07". Seconds always get one.
                if (isTime99) {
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
                } else {
                    if (mTimeMinute < 10) {
                        tmm = "0" + mTimeMinute;
                    } else {
                        tmm = String.valueOf(mTimeMinute);
                    }
                    if (mTimeSecond < 10) {
                        tss = "0" + mTimeSecond;
                    } else {
                        tss = String.valueOf(mTimeSecond);
                    }

                    time = tmm + ":" + tss;
                }

                // TopDefauut is "1" only when the flag was set and distancesum reached target. The
                // flag is cleared once it has been read.
                if (TopDefauut) {
                    if (distancesum >= target) {
                        mBundle.putString("TopDefauut", "1");
                    } else {
                        mBundle.putString("TopDefauut", "0");
                    }
                    TopDefauut = false;
                } else {
                    mBundle.putString("TopDefauut", "0");
                }
                mBundle.putString("mpsid", mpsid);
                mBundle.putString("mpsSubject", mpsSubject);
                mBundle.putString("mpsKM", mpsKM);
                mBundle.putString("mapType", "1");
                mBundle.putString("TimeNumber", time);
                // endTime is set in the snapshot callback in the "aaHH:mm" format, so the range
                // ends at the moment the snapshot completes.
                mBundle.putString("TimeTimeRange", startTime + "~" + endTime);
                mBundle.putString("startTime", startTime2);
                // The distance is sent with two decimals, e.g. 3.456 gives "3.46". The formatting
                // uses the default locale.
                mBundle.putString("DistanceNumber", String.format("%.2f", mDistance));
                mBundle.putString("CaloriesNumber", "" + caloriessum);
                // Average and maximum speed are always sent as "0" for this mode.
                mBundle.putString("avgSpeedNumber", "0");
                mBundle.putString("avgPulse", "" + avgPulse);
                mBundle.putString("avgWATT", "" + avgWATT);
                mBundle.putString("maxSpeed", "0");
                mBundle.putString("maxPulse", "" + maxPulse);
                mBundle.putString("maxRpm", "" + maxRpm);
                mBundle.putString("avgRpm", "" + avgRpm);
                mBundle.putString("maxWatt", "" + maxWatt);
                mBundle.putString("maxTime500", "" + maxTime500);
                mBundle.putString("avgTime500", "" + avgTime500);
                mBundle.putString("Stroke", "" + mStroke);
                mBundle.putString("maxLevel", "" + maxLevel);
                mBundle.putString("avgLevel", "" + avgLevel);
                mBundle.putBoolean("mapmode", true);
                mBundle.putString("pathofBmp", Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/FitHiWayMap.jpg");

                mBundle.putString("ordernameaa", ordernameaa);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            }
        });
        // The toast appears right away, while the snapshot callback runs later.
        Toast.makeText(this, "正在擷取圖片...請稍候...", Toast.LENGTH_LONG).show();
    }

    String mpsSubject, mpsKM, mpsid;

    private void setUpSortData() {
        re1 = (RelativeLayout) findViewById(R.id.re1);
        mImageViewSportData = findViewById(R.id.bar_txt2);

        mSportDataItem = findViewById(R.id.information_up);

        media = findViewById(R.id.media);

        mTextViewTime = (TextView) findViewById(R.id.textView114);

        mTextViewDistance = (TextView) findViewById(R.id.textView133);
        mTextViewCalories = (TextView) findViewById(R.id.textView135);
        mTV_Time500Number = (TextView) findViewById(R.id.textView170);
        mTextViewRPM = (TextView) findViewById(R.id.textView298);
        mTextViewHeartRate = (TextView) findViewById(R.id.textView265);
        mTextViewLevel = (TextView) findViewById(R.id.textView297);
        mTextViewLevel.setText("1");
        media = findViewById(R.id.media);
        mMedia = findViewById(R.id.bar_txt1);
        mMedia.setOnTouchListener(downtsp);
        // This switches to media view: it shows re1, swaps the tab backgrounds and hides the
        // information and mapmode panels. When cgWeb is 1, it also restarts video playback through
        // setsb and shows the pause icon.
        mMedia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mapRelativeLayout.setVisibility(View.VISIBLE);
                if (cgWeb == 1) {
                    playpause = 1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }

                re1.setVisibility(View.VISIBLE);
                mMedia.setBackgroundResource(R.drawable.map_tv_51_1);
                mImageViewSportData.setBackgroundResource(R.drawable.map_tv_56_1);
                mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);

                relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa13);
                relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#707070"));
                relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);

                findViewById(R.id.information_up).setVisibility(View.GONE);
                findViewById(R.id.information_down).setVisibility(View.GONE);
                findViewById(R.id.mapmode).setVisibility(View.GONE);

                // mMediamode flips on each click. On the first switch, a modei of 2 is reset to 0,
                // so the sport-data cycle starts from its first state.
                if (mMediamode) {
                    mMediamode = false;
                    img.setBackgroundColor(Color.parseColor("#000000"));
                    media.setVisibility(View.VISIBLE);
                    if (modei == 2) {
                        modei = 0;
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                    }
                    findViewById(R.id.mapmode).setVisibility(View.GONE);
                    mLayer = true;
                } else {
                    modei = 0;
                    mMediamode = true;
                    media.setVisibility(View.VISIBLE);
                }
            }
        });
        mImageViewSportData.setOnTouchListener(downtsp);
        mImageViewSportData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mapRelativeLayout.setVisibility(View.VISIBLE);
                // When whichMedia is 19333, clicks step modei through 0, 1 and 2. Each case sets
                // its layout and then advances modei, and case 2 shows mapmode and wraps back to
                // 0.
                if (whichMedia == 19333) {
                    switch (modei) {
                        case 0:
                            findViewById(R.id.mapmode).setVisibility(View.GONE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            mSportDataItem.setVisibility(View.GONE);
                            findViewById(R.id.progressrl01).setVisibility(View.GONE);

                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa13);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14_1);
                            findViewById(R.id.textView112).setBackgroundColor(Color.parseColor("#707070"));
                            break;

                        case 1:
                            mSportDataItem.setVisibility(View.VISIBLE);
                            findViewById(R.id.textView111).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView112).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.textView113).setBackgroundResource(R.drawable.aaa14);
                            findViewById(R.id.txt5).setBackgroundResource(R.drawable.aaa13_1);
                            findViewById(R.id.textView111).setEnabled(true);
                            findViewById(R.id.textView113).setEnabled(true);
                            findViewById(R.id.textView112).setEnabled(true);
                            findViewById(R.id.progressrl01).setVisibility(View.VISIBLE);

                            break;

                        case 2:
                            findViewById(R.id.mapmode).setVisibility(View.VISIBLE);
                            findViewById(R.id.information_down).setVisibility(View.GONE);
                            modei = 0;
                            return;
                    }
                    modei++;
                } else {
                    // When whichMedia is 0, the video is paused and the seek-bar updates are
                    // stopped before the media layer is hidden.
                    if (whichMedia == 0) {
                        playpause = 0;
                        video.pause();
                        handler.removeCallbacks(updatesb);

                        play.setImageResource(R.drawable.ic_play_dark);
                    }

                    re1.setVisibility(View.GONE);

                    mLayer = true;
                    mMedia.setBackgroundResource(R.drawable.map_tv_52_1);
                    mImageViewSportData.setBackgroundResource(R.drawable.map_tv_55_1);
                    mButtonLayer.setBackgroundResource(R.drawable.map_tv_54_1);

                    relativeLayoutBartxt01.setBackgroundResource(R.drawable.aaa14);
                    relativeLayoutBartxt02.setBackgroundColor(Color.parseColor("#243134"));
                    relativeLayoutBartxt03.setBackgroundResource(R.drawable.aaa14_1);

                    media.setVisibility(View.GONE);
                    findViewById(R.id.mapmode).setVisibility(View.GONE);

                    // Outside mode 19333, modei still cycles from 0 to 1 to 2. State 2 clears the
                    // image background, hides the data panels and resets modei to 0.
                    if (modei == 0) {
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        mSportDataItem.setVisibility(View.VISIBLE);
                        findViewById(R.id.mapmode).setVisibility(View.GONE);

                        mLayer = true;
                    } else if (modei == 1) {
                        img.setBackgroundColor(Color.parseColor("#000000"));
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        if (!mMediamode) {
                            mMediamode = true;
                            media.setVisibility(View.GONE);
                        }
                    } else if (modei == 2) {
                        img.setBackgroundColor(0);
                        mSportDataItem.setVisibility(View.GONE);
                        findViewById(R.id.information_down).setVisibility(View.GONE);
                        modei = 0;
                        return;
                    }
                    modei++;
                }
            }
        });
    }

    private long mEndTime;

    int mTimeSecond, mTimeMinute;
    int cgWeb = 1;

    RelativeLayout mapRelativeLayout;
    String startTime, startTime2;
    View progressrl01;
    Map<String, String> ordername;
    boolean isTime99;
    int mStroke;
    float target;
    /**
     * Every message posted to this handler only refreshes the UI. The message content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateUI();
        }
    };
    VideoView video;
    WebView webView2;
    SharedPreferences settings;
    RelativeLayout relativeLayoutBartxt01, relativeLayoutBartxt02, relativeLayoutBartxt03;
    Handler time99Handler;

    /**
     * This starts the video and then posts updatesb on handler1 to begin seek-bar updates. It
     * expects video to be set up already.
     */
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler1.post(updatesb);
        }
    };
}
