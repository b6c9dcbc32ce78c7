/*
 * Lets the user set three two-digit values on digit wheels, where each digit runs from 0 to 9 and
 * wraps around. When started, it saves the values to preferences and either opens an
 * intermittent-mode screen or starts a bike controller, depending on MainActivity.metertype. For
 * metertype 0 and 4 the screen waits for the controller's status callback to report 1 before
 * moving on. Those controllers get this activity as their listener in onResume and lose it in
 * onPause, so callbacks arrive only while the screen is in front. On displays measured between 6.5
 * and 8.5 inches, a Handler loop hides the system bars again every 10 seconds.
 */
package quaveza.giant.com.fit_hi_way_tv.Intermittent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

/**
 * Serves as the listener for both the spinning-bike and the air-bike controllers; only one of them
 * is registered, chosen by MainActivity.metertype.
 */
public class Activity_Custom_Power extends AppCompatActivity implements ADSpinningBikeActionListener, GCAIRBIKEActionListener {
    Button startBtn;
    SharedPreferences settings;
    /**
     * Up/down tap targets: two per digit, for the left and right digit of each of the three
     * values.
     */
    RelativeLayout hightLeftUpRl, hightLeftDownRl, hightRightUpRl, hightRightDownRl, lowLeftUpRl, lowLeftDownRl, lowRightUpRl, lowRightDownRl, loopLeftUpRl, loopLeftDownRl, loopRightUpRl, loopRightDownRl;
    TextView hightLeftTv, hightRightTv, lowLeftTv, lowRightTv, loopLeftTv, loopRightTv;
    /**
     * Each field holds one digit in 0..9 and is the value written into its TextView after every up
     * or down click.
     */
    int hightLeftValue = 0, hightRightValue = 0, lowLeftValue = 0, lowRightValue = 0, loopLeftValue = 0, loopRightValue = 0;
    /**
     * imageView179 to imageView190 are focus indicators, paired in order with the twelve up/down
     * layouts from hightLeftUpRl to loopRightDownRl.
     */
    ImageView imageView179, imageView180, imageView181, imageView182, imageView183, imageView184, imageView185, imageView186, imageView187, imageView188, imageView189, imageView190, backImg;
    Handler mHandler;
    /**
     * Approximate display diagonal in inches, set in onCreate and again in onResume; it gates the
     * immersive-mode loop.
     */
    double screenInches = 0;
    RelativeLayout relativeLayout51, relativeLayout57, relativeLayout63, relativeLayout511, relativeLayout571, relativeLayout631;

    /**
     * Hides the navigation and status bars and lays content out behind them. With plain
     * SYSTEM_UI_FLAG_IMMERSIVE, a user swipe brings the bars back and clears the flags, which is
     * why the runnable below reapplies them.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取得螢幕大小
        DisplayMetrics dm = new DisplayMetrics();
        // The diagonal is found from pixel size divided by densityDpi. For example, 1920x1200 at
        // 320 dpi gives 6.0 and 3.75 inches, so sqrt(36 + 14.0625) is about 7.08, which falls
        // inside the 6.5–8.5 range.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // The casts to double keep fractions; integer division would turn 1200/320 into 3 instead
        // of 3.75.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            // Removing any pending post first means only one copy of the repeating runnable is
            // queued on this handler.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }
        // The layout must be inflated before any findViewById call below, or those lookups would
        // return null.
        setContentView(R.layout.activity_custom_power);
        /***** 狀態列變色 ******/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
            // so the flag is added before the bar is painted black.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        // Same preferences file that later supplies gearRatioNum and gearRatioNum_airbike to the
        // controllers' quick start.
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        hightLeftUpRl = (RelativeLayout) findViewById(R.id.hightLeftUpRl);
        hightLeftDownRl = (RelativeLayout) findViewById(R.id.hightLeftDownRl);
        hightRightUpRl = (RelativeLayout) findViewById(R.id.hightRightUpRl);
        hightRightDownRl = (RelativeLayout) findViewById(R.id.hightRightDownRl);
        lowLeftUpRl = (RelativeLayout) findViewById(R.id.lowLeftUpRl);
        lowLeftDownRl = (RelativeLayout) findViewById(R.id.lowLeftDownRl);
        lowRightUpRl = (RelativeLayout) findViewById(R.id.lowRightUpRl);
        lowRightDownRl = (RelativeLayout) findViewById(R.id.lowRightDownRl);
        loopLeftUpRl = (RelativeLayout) findViewById(R.id.loopLeftUpRl);
        loopLeftDownRl = (RelativeLayout) findViewById(R.id.loopLeftDownRl);
        loopRightUpRl = (RelativeLayout) findViewById(R.id.loopRightUpRl);
        loopRightDownRl = (RelativeLayout) findViewById(R.id.loopRightDownRl);


        hightLeftTv = (TextView) findViewById(R.id.hightLeftTv);
        hightRightTv = (TextView) findViewById(R.id.hightRightTv);
        lowLeftTv = (TextView) findViewById(R.id.lowLeftTv);
        lowRightTv = (TextView) findViewById(R.id.lowRightTv);
        loopLeftTv = (TextView) findViewById(R.id.loopLeftTv);
        loopRightTv = (TextView) findViewById(R.id.loopRightTv);

        imageView179 = (ImageView) findViewById(R.id.imageView179);
        imageView180 = (ImageView) findViewById(R.id.imageView180);
        imageView181 = (ImageView) findViewById(R.id.imageView181);
        imageView182 = (ImageView) findViewById(R.id.imageView182);
        imageView183 = (ImageView) findViewById(R.id.imageView183);
        imageView184 = (ImageView) findViewById(R.id.imageView184);
        imageView185 = (ImageView) findViewById(R.id.imageView185);
        imageView186 = (ImageView) findViewById(R.id.imageView186);
        imageView187 = (ImageView) findViewById(R.id.imageView187);
        imageView188 = (ImageView) findViewById(R.id.imageView188);
        imageView189 = (ImageView) findViewById(R.id.imageView189);
        imageView190 = (ImageView) findViewById(R.id.imageView190);

        backImg = (ImageView) findViewById(R.id.backImg);
        // downtsp only dims the view and returns false, so the click listener still gets the tap
        // and closes the screen.
        backImg.setOnTouchListener(downtsp);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startBtn = (Button) findViewById(R.id.startBtn);
        // Focus colors show which control is selected when moving between views with focus
        // navigation instead of touch.
        startBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startBtn.setBackgroundColor(Color.parseColor("#e99630"));
                } else {
                    startBtn.setBackgroundColor(Color.parseColor("#153470"));
                }
            }
        });
        startBtn.setOnTouchListener(downtsp);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two digit texts are joined, so "00" means both digits are zero. For example,
                // "0" and "5" give "05", which passes the check.
                String h = hightLeftTv.getText().toString() + hightRightTv.getText().toString();
                // The checks run in order: high, then low, then loop. The first one that is "00"
                // shows the toast, and nothing is saved.
                if (h.equals("00")) {
                    Toast.makeText(Activity_Custom_Power.this, getString(R.string.setthevalue), Toast.LENGTH_SHORT).show();
                } else {
                    String l = lowLeftTv.getText().toString() + lowRightTv.getText().toString();
                    if (l.equals("00")) {
                        Toast.makeText(Activity_Custom_Power.this, getString(R.string.setthevalue), Toast.LENGTH_SHORT).show();
                    } else {
                        String loop = loopLeftTv.getText().toString() + loopRightTv.getText().toString();
                        if (loop.equals("00")) {
                            Toast.makeText(Activity_Custom_Power.this, getString(R.string.setthevalue), Toast.LENGTH_SHORT).show();
                        } else {
                            // Each value is stored as its two-character string with any leading
                            // zero kept, such as "05". commit writes each one before returning, so
                            // the values are in place before the next screen or controller step
                            // runs.
                            settings.edit().putString("Intermittent_HightTime", hightLeftTv.getText().toString() + hightRightTv.getText().toString()).commit();
                            settings.edit().putString("Intermittent_lowTime", lowLeftTv.getText().toString() + lowRightTv.getText().toString()).commit();
                            settings.edit().putString("Intermittent_Loop", loopLeftTv.getText().toString() + loopRightTv.getText().toString()).commit();

                            // For metertype 0 and 4, no screen is opened here. The controller is
                            // quick-started, and navigation happens later in the matching
                            // StatusChanged callback when it reports status 1.
                            if (MainActivity.metertype == 0) {
                                ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                                // The gear ratio defaults to 1.0f when no value has been saved
                                // under gearRatioNum.
                                ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum", 1.0f));
                            } else if (MainActivity.metertype == 1) {
                                // For metertype 1, the mode screen opens at once, and both this
                                // activity and the intermittent home activity are finished.
                                Intent it = new Intent(Activity_Custom_Power.this, Activity_IntermittentMode.class);
                                startActivity(it);
                                finish();
                                // The static activity_intermittent_home reference must be non-null
                                // here; a null would throw when finish is called.
                                Activity_Intermittent_home.activity_intermittent_home.finish();
                            }else if(MainActivity.metertype == 2){

                            }else if(MainActivity.metertype == 3){
                                // For metertype 3, the flow matches metertype 1 but opens the
                                // IRower variant of the intermittent mode.
                                Intent it = new Intent(Activity_Custom_Power.this, Activity_IntermittentMode_IRower.class);
                                startActivity(it);
                                finish();
                                Activity_Intermittent_home.activity_intermittent_home.finish();
                            }else if(MainActivity.metertype == 4){
                                Log.e("ib","airbike3");
                                // The air-bike path uses its own controller and its own preference
                                // key, gearRatioNum_airbike, again defaulting to 1.0f.
                                GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
                                GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0, settings.getFloat("gearRatioNum_airbike", 1.0f));
                            }
                        }
                    }
                }
            }
        });

        // Each of the twelve focus listeners turns its paired indicator yellow while the layout
        // has focus and dark grey when it loses focus.
        hightLeftUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView179.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView179.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        hightLeftDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView180.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView180.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        hightRightUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView181.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView181.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        hightRightDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView182.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView182.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        lowLeftUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView183.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView183.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        lowLeftDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView184.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView184.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        lowRightUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView185.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView185.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        lowRightDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView186.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView186.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        loopLeftUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView187.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView187.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        loopLeftDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView188.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView188.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        loopRightUpRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView189.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView189.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });

        loopRightDownRl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageView190.setBackgroundColor(Color.parseColor("#ffff00"));
                } else {
                    imageView190.setBackgroundColor(Color.parseColor("#3b4041"));
                }
            }
        });


        // Up clicks add one and wrap past 9 back to 0. For example, a digit at 9 becomes 0.
        hightLeftUpRl.setOnTouchListener(downtsp);
        hightLeftUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the int field is stepped; the TextView text is then rebuilt from it, so the
                // field and the text stay in step after every click.
                hightLeftValue = hightLeftValue + 1;
                if (hightLeftValue > 9) {
                    hightLeftValue = 0;
                }
                hightLeftTv.setText("" + hightLeftValue);
            }
        });
        hightLeftDownRl.setOnTouchListener(downtsp);
        // Down clicks subtract one and wrap below 0 up to 9. For example, a digit at 0 becomes 9.
        hightLeftDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightLeftValue = hightLeftValue - 1;
                if (hightLeftValue < 0) {
                    hightLeftValue = 9;
                }
                hightLeftTv.setText("" + hightLeftValue);
            }
        });
        hightRightUpRl.setOnTouchListener(downtsp);
        hightRightUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightRightValue = hightRightValue + 1;
                if (hightRightValue > 9) {
                    hightRightValue = 0;
                }
                hightRightTv.setText("" + hightRightValue);
            }
        });
        hightRightDownRl.setOnTouchListener(downtsp);
        hightRightDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightRightValue = hightRightValue - 1;
                if (hightRightValue < 0) {
                    hightRightValue = 9;
                }
                hightRightTv.setText("" + hightRightValue);
            }
        });
        lowLeftUpRl.setOnTouchListener(downtsp);
        lowLeftUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowLeftValue = lowLeftValue + 1;
                if (lowLeftValue > 9) {
                    lowLeftValue = 0;
                }
                lowLeftTv.setText("" + lowLeftValue);
            }
        });
        lowLeftDownRl.setOnTouchListener(downtsp);
        lowLeftDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowLeftValue = lowLeftValue - 1;
                if (lowLeftValue < 0) {
                    lowLeftValue = 9;
                }
                lowLeftTv.setText("" + lowLeftValue);
            }
        });
        lowRightUpRl.setOnTouchListener(downtsp);
        lowRightUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowRightValue = lowRightValue + 1;
                if (lowRightValue > 9) {
                    lowRightValue = 0;
                }
                lowRightTv.setText("" + lowRightValue);
            }
        });
        lowRightDownRl.setOnTouchListener(downtsp);
        lowRightDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowRightValue = lowRightValue - 1;
                if (lowRightValue < 0) {
                    lowRightValue = 9;
                }
                lowRightTv.setText("" + lowRightValue);
            }
        });
        loopLeftUpRl.setOnTouchListener(downtsp);
        loopLeftUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopLeftValue = loopLeftValue + 1;
                if (loopLeftValue > 9) {
                    loopLeftValue = 0;
                }
                loopLeftTv.setText("" + loopLeftValue);
            }
        });
        loopLeftDownRl.setOnTouchListener(downtsp);
        loopLeftDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopLeftValue = loopLeftValue - 1;
                if (loopLeftValue < 0) {
                    loopLeftValue = 9;
                }
                loopLeftTv.setText("" + loopLeftValue);
            }
        });
        loopRightUpRl.setOnTouchListener(downtsp);
        loopRightUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopRightValue = loopRightValue + 1;
                if (loopRightValue > 9) {
                    loopRightValue = 0;
                }
                loopRightTv.setText("" + loopRightValue);
            }
        });
        loopRightDownRl.setOnTouchListener(downtsp);
        loopRightDownRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopRightValue = loopRightValue - 1;
                if (loopRightValue < 0) {
                    loopRightValue = 9;
                }
                loopRightTv.setText("" + loopRightValue);
            }
        });
    }

    /**
     * Shared by every tappable view: it gives pressed feedback by halving alpha on ACTION_DOWN.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (action == MotionEvent.ACTION_UP) {
                // Any action other than ACTION_DOWN restores full opacity, including ACTION_CANCEL
                // and ACTION_MOVE, so moving a finger while pressed also undims the view.
                v.setAlpha(1);
            } else {
                v.setAlpha(1);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling, and
            // with it the OnClickListener, still runs.
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops controller callbacks from starting screens while this
        // activity is not in front. Metertypes 1 and 3 never register one, so they need nothing
        // here.
        if (MainActivity.metertype == 0) {
            ADSpinningBikeController.getInstance().setActionListener(null);
        }else if(MainActivity.metertype == 4){
            GCAIRBIKEgBikeController.getInstance().setActionListener(null);
        }
    }
    @Override
    protected void onStop() {
        // Stops the 10-second immersive loop while the activity is not visible; onResume starts it
        // again.
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The pending post has to be removed from the current handler before mHandler is replaced
        // below. After the swap the old handler can no longer be reached, and its queued runnable
        // would keep running alongside a new one.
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
        // The diagonal is recomputed with the same formula as in onCreate before deciding whether
        // to restart the loop.
        screenInches = Math.sqrt(x + y);
        // The runnable reposts through the mHandler field, so after this assignment all later
        // repeats go to the new handler.
        mHandler = new Handler();
        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            mHandler.postDelayed(runnable, 10000);
        }
        if (MainActivity.metertype == 0) {
            // Registering in onResume pairs with the clearing in onPause. A quick start from the
            // start button therefore reports back to this activity only while it is resumed.
            ADSpinningBikeController.getInstance().setActionListener(this);
        }else if(MainActivity.metertype == 4){
            GCAIRBIKEgBikeController.getInstance().setActionListener(this);
        }
    }
    @Override
    public void onSpinningBikeDidReceiveLogo(int i) {

    }

    @Override
    public void onSpinningBikeConnectionStatusChanged(int i) {
        // This checks the controller's current status rather than the value passed in, and only
        // logs when that status equals 4.
        if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
            Log.e("error", "ER");
        }
    }
    @Override
    public void onSpinningBikeStatusChanged(int status) {
        // Status 1 is the only value acted on. It opens the intermittent mode screen and closes
        // both this activity and the intermittent home activity, as the metertype 1 path does.
        if (status == 1) {
            Log.e("ib", "ib3");
            Intent intent = new Intent(Activity_Custom_Power.this, Activity_IntermittentMode.class);
            startActivity(intent);
            finish();
            Activity_Intermittent_home.activity_intermittent_home.finish();
        }
    }

    /**
     * Sport data and target callbacks are left empty; this screen only reacts to status changes.
     */
    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData adSportData) {

    }

    @Override
    public void onSpinningBikePlusExceedTargetMinus10() {

    }

    @Override
    public void onSpinningBikePlusLowerThanTargetMinus10() {

    }

    @Override
    public void onSpinningBikePlusExceedTarget() {

    }

    @Override
    public void onSpinningBikePlusLowerThanTarget() {

    }

    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean b) {

    }

    @Override
    public void onAIRBIKEDidReceiveLogo(int i) {

    }

    @Override
    public void onAIRBIKEConnectionStatusChanged(int i) {

    }

    @Override
    public void onAIRBIKEStatusChanged(int i) {
        // The air-bike counterpart of onSpinningBikeStatusChanged: status 1 opens the AIRBIKE mode
        // screen and finishes this activity and the intermittent home activity.
        if (i == 1) {
            Log.e("AIRBIKE", "AB3");
            Intent it = new Intent(Activity_Custom_Power.this,Activity_IntermittentMode_AIRBIKE.class);
            startActivity(it);
            finish();
            Activity_Intermittent_home.activity_intermittent_home.finish();
        }
    }

    @Override
    public void onAIRBIKEDidReceiveSportData(ADSportData adSportData) {

    }

    @Override
    public void onAIRBIKEPlusExceedTargetMinus10() {

    }

    @Override
    public void onAIRBIKEPlusLowerThanTargetMinus10() {

    }

    @Override
    public void onAIRBIKEPlusExceedTarget() {

    }

    @Override
    public void onAIRBIKEPlusLowerThanTarget() {

    }

    @Override
    public void onAIRBIKEHeartRateModeEnableChange(boolean b) {

    }

    /**
     * Hides the system UI again and then reschedules itself, so once posted it repeats every 10
     * seconds until removeCallbacks runs in onStop or onResume.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // The size check is repeated on every run, so the bars are hidden only on displays in
            // the 6.5–8.5 inch range.
            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }
            mHandler.postDelayed(runnable, 10000);
        }
    };
}
