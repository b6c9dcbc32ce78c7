package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.change;

import com.api.ADSpinningBikeActionListener;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.google.android.gms.maps.OnMapReadyCallback;

public class ADGymCenterMapFActivity extends AppCompatActivity implements OnMapReadyCallback, ADSpinningBikeActionListener, ADMapUtilityListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static int playpause = 0;
    int avgLevel;
    int avgPulse;
    double avgSpeedNumber;
    double countLevel;
    double countPulse;
    double countSpeedNumber;
    TextView distance;
    ImageView img;
    boolean isTime99;
    private ADAltitudeView mADAltitudeView;
    int mTimeMinute;
    int mTimeSecond;
    RelativeLayout mapRelativeLayout;
    double maxSpeed;
    View media;
    View mode_pane;
    ImageView play;
    View progressrl01;
    RelativeLayout relativeLayoutBartxt01;
    RelativeLayout relativeLayoutBartxt02;
    RelativeLayout relativeLayoutBartxt03;
    View rlv001;
    View rlv002;
    SharedPreferences settings;
    double sumLevel;
    double sumPulse;
    double sumSpeedNumber;
    Handler time99Handler;
    VideoView video;
    // Function Handler
    ADiRunningFunction mFuctionHandler = null;
    boolean bTrainingStarted = false;
    // Map
    private ADMapUtility mMapUtility = null;
    private double mTargetDistance = 0;
    private float mCurrentDistance = -1;
    Handler handler = new Handler();
    int cgWeb = 1;
    // Media
    int whichMedia = 0;
    int time99 = 0;
    String gg01 = null;
    private ImageView mImageViewStreet = null;
    TextView mTV_Calories = null;
    TextView mTV_CaloriesUnit = null;
    TextView mTV_TimeNumber = null;
    TextView mTV_DistanceNumber = null;
    TextView mTV_DistanceUnit = null;
    TextView mTV_CaloriesNumber = null;
    TextView mTV_SpeedNumber = null;
    TextView mTV_SpeedUnit = null ;
    TextView mTV_HrNumber = null;
    TextView mTV_HrUnit = null ;
    TextView mTV_InclineNumber = null;
    TextView textView298 = null;
    TextView bar_txt2 = null;
    TextView bar_txt1 = null;
    TextView bar_txt3 = null;
    View information_down = null;
    TextView textView295 = null;

    View sport_data_pane;
    boolean mode_paneflag = true;
    boolean media_paneflag = true;
    int i = 0;
    int maxPulse = 0;
    int maxLevel = 0;
    boolean bExceptions = false;

    // Resumes the video and starts the seek bar updates.
    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler.post(updatesb);
        }
    };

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

        // view_km 0 selects the first unit set (presumably metric) for distance and speed labels;
        // any other value switches to the imperial strings. view_cal works the same way for
        // calories.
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

                // Only cgWeb 1 resumes the video; playpause is set to 1 first so it reflects
                // playback before setsb starts it.
                if(cgWeb == 1){
                    playpause=1;
                    handler.post(setsb);
                    play.setImageResource(R.drawable.ic_pause_dark);
                }
            }
        });

        bar_txt2.setOnTouchListener(downtsp);
        bar_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapRelativeLayout.setVisibility(View.VISIBLE);
                // With whichMedia 19333 this button cycles the overlay panes through i = 0..3 on
                // each click; the early returns set i directly so the plain i++ at the bottom is
                // skipped for those branches.
                if(whichMedia==19333) {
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

                            // With metertype 0 the information_down step is skipped: i jumps to 3
                            // so the next click goes straight to the mode pane.
                            if(MainActivity.metertype==0) {
                                i = 3;
                                return;
                            }
                            break;
                        case 2:
                            // Reached only when metertype is not 0 in normal cycling; with
                            // metertype 0 it behaves like case 3 and wraps back to 0.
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


                    // Video playback (whichMedia 0) is paused whenever the map is shown, and seek
                    // bar updates are removed so they don't run while hidden.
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

                    // Cycle for other media: 0 shows sport data, 1 adds information_down, 2 hides
                    // both and wraps; metertype 0 skips step 1 by jumping to 2.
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
                        // Leaving the media pane marked hidden once information_down takes the
                        // space, so it isn't shown over it.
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
                // mode_paneflag true means the mode pane is closed, so this click toggles it open;
                // a second click closes it. Both paths reset the pane cycle index i to 0.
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

    private void refreshUI()
    {
        if (bTrainingStarted) {
            // Check spinning bike is finished or not.
            if (ADSportData.StatusIR == 2 || ADSportData.StatusIR == 3) {
                // Finished: leave the load as it is.
            } else if (bExceptions) {
                // Ended by an exception: leave the load as it is.
            }

            // In rest status, stop polling and request load status 2.
            else if (ADSportData.StatusIR == 1) {
                // Polling stops before the load status request, so no further sport data checks
                // overlap with the rest-state load change.
                if(ADSportData.StatusRest == 1){
                    mFuctionHandler.stopCheckSportData();
                    mFuctionHandler.checkSportDataLoadStatus((byte)2);
                }
            }

            // This re-binds the incline view to textView272 on every refresh, replacing the
            // textView297 binding made in prepareUI.
            mTV_InclineNumber = (TextView) findViewById(R.id.textView272);

            // time99 holds elapsed seconds (minute*60+second), so 5999 is 99:59, the largest value
            // the two-digit minute display can show; from then on the clock text is left to
            // runnableTime99 instead of the sport data.
            if(time99 == 5999) {
                // isTime99 makes sure the 99:59 handler is created and posted only once, however
                // many refreshes follow.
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
                // Updated after the display, so the 5999 check uses the time from the previous
                // refresh; the clock text can reach 99:59 one refresh before the handler takes
                // over.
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



            GamepadSocketServer.memberDistance = ADSportData.Distance;



            // Mark the route as finished once the target distance is nearly reached.
            float newDistance = (float) baoliu(ADSportData.Distance, 2);
            // Fires when the ride is within 1 unit of the target, e.g. target 10.0 triggers above
            // 9.0; both preferences are written on every refresh after that point, not just once.
            if (ADSportData.Distance > mTargetDistance-1) {
                SharedPreferences settingsadfgcyc = getSharedPreferences("adfgcyc",
                        Context.MODE_PRIVATE);

                settingsadfgcyc.edit().putString("settingsadfgcyc","1").commit();
                settings.edit().putString("cpufinish","").commit();
            }

            // Only nonzero samples count, so time spent stopped or without a pulse or incline
            // reading doesn't pull the averages down; a ride with no such samples leaves the
            // average at 0.
            if(ADSportData.Speed>0) {
                countSpeedNumber ++;
                sumSpeedNumber+=ADSportData.Speed;
                double dg = sumSpeedNumber/countSpeedNumber;
                // Truncated, not rounded, to two decimals: an average of 12.349 shows as 12.34.
                avgSpeedNumber=(int)(dg*100)/100.0;
                if(ADSportData.Speed>maxSpeed) {
                    maxSpeed=(int)(ADSportData.Speed*100)/100.0;
                }
            }

            if(ADSportData.Pulse>0) {
                countPulse ++;
                sumPulse+=ADSportData.Pulse;
                double dg = sumPulse/countPulse;
                // Integer cast truncates, e.g. pulses 100 and 101 average to 100.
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

            // mCurrentDistance starts at -1, which never equals a rounded distance, so the first
            // refresh always places the runner and sends the load.
            if (mCurrentDistance != newDistance) {
                mMapUtility.setInclineDot(ADSportData.Distance);
                mCurrentDistance = newDistance;
                updateRunnerLocation((float) ADSportData.Distance);
                updateLoad();
            }
        }

    }
}
