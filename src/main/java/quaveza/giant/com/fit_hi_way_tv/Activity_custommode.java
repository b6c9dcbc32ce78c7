/*
 * Lets the user build a custom workout target and then start it on the connected equipment, or
 * save it locally and upload it. The targets are minutes as two digits, calories, heart rate,
 * distance, watts, level and a program profile. onCreate wires everything: digit NumberPickers
 * copy their values into nbvalue fields, and confirm buttons join those digits into the data_*
 * TextViews, which every later step reads as the shared state. The start button writes those texts
 * to SharedPreferences and ADSportData, then branches on MainActivity.metertype. For metertypes 0
 * and 4 the next screen opens only from the controller status callback, which needs the listener
 * registered in onResume.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_custom_quickstart_AirBIke;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRower.IRower_Custom_QuickStart;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_custom_quickstart;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Implements both controller listener interfaces so the same screen can react to the spinning-bike
 * controller (metertype 0) and the air-bike controller (metertype 4). Only the status callbacks
 * move on to another screen.
 */
public class Activity_custommode extends AppCompatActivity
        implements ADSpinningBikeActionListener,GCAIRBIKEActionListener{
    /**
     * Confirm button and container for the iRower distance entry; the container is made visible
     * only when metertype is 3.
     */
    Button iRowerDistanceBtn;
    RelativeLayout iRowerDistancRl;

    /**
     * These three labels, with textView177, always receive the same string, which the metertype
     * switch in onCreate chooses.
     */
    private TextView textView86, textView13;

    private TextView textView177;

    /**
     * Digit pickers for iRower distance, each limited to 0–9; iRowerDistanceBtn joins the values
     * of pickers 3, 4 and 5 as hundreds, tens and units.
     */
    NumberPicker iRowerNBP1,iRowerNBP2,iRowerNBP3,iRowerNBP4,iRowerNBP5;

    /**
     * Mirrors of the iRower picker values, written only by their change listeners; they start at
     * 0, which matches each picker's initial value.
     */
    int iRowerNBPvalue1,iRowerNBPvalue2,iRowerNBPvalue3,iRowerNBPvalue4,iRowerNBPvalue5;

    /**
     * Tens and units digit counters for the minute target; the up and down handlers wrap each one
     * within 0–9 and copy it into left_time or right_time.
     */
    int left_timevalue = 0, right_timevalue = 0;
    /**
     * Pairs per target row: re1 calories, re2 heart, re3 distance, re4 watt, re5 level, re6
     * program. Once a value is set, the _1 view is hidden and the _2 view shown.
     */
    private RelativeLayout re1_1, re1_2, re2_1, re2_2, re3_1, re3_2, re4_1, re4_2, re5_1, re5_2, re6_1, re6_2;
    /**
     * Clickable tiles: calories, heart and distance open a separate picker activity, while watt,
     * level and program open an inline panel from the next line.
     */
    private RelativeLayout calories, heart, distance, watt, level, program, left_timeup, left_timedown, right_timeup, right_timedown, initview;
    /**
     * Overlay panels holding the NumberPickers; a confirm button or a tap on the panel itself
     * hides them again.
     */
    private LinearLayout inputcalories, inputheart, inputdistance, inputwatt, inputlevel, inputprogram, saveview;
    private ImageView save, back, imageView124;
    /**
     * Current target values kept as decimal text; the start button, the save dialog and
     * MyAsyncTask all read from these rather than from the pickers.
     */
    private TextView data_cal, data_heart, data_distance, data_watt, data_program, data_level, left_time, right_time;
    private TextView sportmode, custommode, confirm, save_yes, save_no;
    private TextView textView100, textView102, textView264, textView82, textView74;
    private Button btn_cal, btn_heart, btn_distance, btn_watt, btn_level, btn_program;
    /**
     * Helper opened on the "custommode" database at version 1; db comes from it in onCreate and is
     * closed in onDestroy.
     */
    private MyDBHelper helper;
    private SQLiteDatabase db;
    /**
     * Digit pickers: nb1–nb3 calories, nb4–nb5 distance, nb6–nb8 heart, nb10–nb11 watt, nb12–nb13
     * a pair capped at 32, and nb14–nb15 the level whose range follows leftnum and rightnum.
     */
    private NumberPicker nb1, nb2, nb3, nb4, nb5, nb6, nb7, nb8, nb10, nb11, nb12, nb13, nb14, nb15;
    private SimpleDateFormat sDateFormat;
    /**
     * Snapshot strings sent to the local table and the upload; they are filled when the save
     * dialog opens and filled again in MyAsyncTask.onPreExecute.
     */
    String set_date, set_title, set_time, set_cal, set_heart, set_distance, set_watt, set_level, set_noted;
    private EditText et, et1;
    int nbvalue1, nbvalue2, nbvalue3, nbvalue4, nbvalue5, nbvalue6, nbvalue7, nbvalue8,
            nbvalue10, nbvalue11, nbvalue12, nbvalue13, nbvalue14, nbvalue15;
    /**
     * True when the launching intent carries an existing definition; it turns on the prefill block
     * in onCreate.
     */
    boolean action = false;
    /**
     * Raw string extras of that definition, with the same keys that MyAsyncTask posts back, so an
     * edited definition round-trips under the same names.
     */
    String dfwid, dfwSubject, dfwSubTitle, dfwMIN, dfwCal, dfwHR, dfwKM, dfwWT, dfwDG, dfwLV;
    /**
     * Preferences file "Fit_HI_WAY": the view_km and view_cal flags choose units, and the start
     * button writes the customset_* keys here.
     */
    SharedPreferences settings;
    /**
     * Tens and units digits of the equipment maximum, e.g. a maximum of 24 gives leftnum 2 and
     * rightnum 4. They are static, so metertypes that don't assign them keep values left by an
     * earlier instance, or 0.
     */
    static int leftnum, rightnum;
    /**
     * Selected program; 99 means none chosen, which is also the dfwLV value the prefill treats as
     * no program.
     */
    int set_program;
    Adapter_custom_program adapter;
    private GridView gridView;
    ImageButton imageButton46, imageButton47, imageButton48;
    RelativeLayout rel3, rel3_1;
    ImageView imageView107, imageView112, imageView25, imageView26;
    /**
     * Profile images for metertypes other than 1, indexed by grid position; 21 entries, the last
     * being 0.
     */
    int[] irmode = {R.drawable.program_profile_p01, R.drawable.program_profile_p02, R.drawable.program_profile_p03, R.drawable.program_profile_p04,
            R.drawable.program_profile_p05, R.drawable.program_profile_p06, R.drawable.program_profile_p07, R.drawable.program_profile_p08,
            R.drawable.program_profile_p09, R.drawable.program_profile_p10, R.drawable.program_profile_p11, R.drawable.program_profile_p12,
            R.drawable.program_profile_p13, R.drawable.program_profile_p14, R.drawable.program_profile_p15, R.drawable.program_profile_p16,
            R.drawable.program_profile_p17, R.drawable.program_profile_p18, R.drawable.program_profile_p19, R.drawable.program_profile_p20
            ,0};
    /**
     * Twelve profile images used when metertype is 1, indexed by grid position or by a stored
     * program value minus 12.
     */
    int[] icmode = {R.drawable.phone_program_profile_canyon, R.drawable.phone_program_profile_high_land_longitudinal_valley,
            R.drawable.phone_program_profile_high_land_valley, R.drawable.phone_program_profile_high_land, R.drawable.phone_program_profile_hill_cliff,
            R.drawable.phone_program_profile_hill_valley, R.drawable.phone_program_profile_hills, R.drawable.phone_program_profile_longitudinal_valley,
            R.drawable.phone_program_profile_mountain, R.drawable.phone_program_profile_peak_hill, R.drawable.phone_program_profile_peak,
            R.drawable.phone_program_profile_valley};

    /**
     * Press feedback: half opacity on ACTION_DOWN and full opacity on every other action,
     * including a move. Returning false lets the view's click listener still receive the touch.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha((float) 0.5);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha((float) 1);
            } else {
                v.setAlpha((float) 1);
            }
            // Not consuming the event is what lets the same view carry both this touch listener
            // and a click listener.
            return false;
        }
    };

    /**
     * Screen diagonal in inches; the system bars are hidden only when it is strictly between 6.5
     * and 8.5.
     */
    double screenInches;
    /**
     * Posts the runnable that re-hides the system UI; it is created before the size check so the
     * runnable can always use it.
     */
    Handler mHandler;

    // Hide Android OS system UI
    private void hideSystemUI() {
        // These flags are applied once here; the runnable below applies them again every 10
        // seconds while the screen size qualifies.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
    }

    /**
     * Builds the whole screen. It finds the views, prefills from the intent when action is set,
     * configures each picker and its listeners, adapts the tiles and labels to
     * MainActivity.metertype and attaches every button handler. It also opens the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // calculate the screen inchs
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Diagonal from pixel size over density, e.g. 1920×1200 at 320 dpi gives 6 and 3.75
        // inches, sqrt(36 + 14.0625) ≈ 7.08, which is inside the hiding range.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        // Hide OS navigation bar and status bar
        mHandler = new Handler();
        // Removing pending callbacks before posting keeps a single self-reposting chain; the first
        // re-hide happens 10 seconds later.
        if(screenInches > 6.5 && screenInches < 8.5)
        {
            hideSystemUI();
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }

        setContentView(R.layout.custommode);

        // Same preferences file that the start button and MyAsyncTask read for units and the
        // account string.
        settings = getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);

        // Keeps the display on while this screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // find
        re1_1 = (RelativeLayout) findViewById(R.id.re1_1);
        re1_2 = (RelativeLayout) findViewById(R.id.re1_2);
        re2_1 = (RelativeLayout) findViewById(R.id.re2_1);
        re2_2 = (RelativeLayout) findViewById(R.id.re2_2);
        re3_1 = (RelativeLayout) findViewById(R.id.re3_1);
        re3_2 = (RelativeLayout) findViewById(R.id.re3_2);
        re4_1 = (RelativeLayout) findViewById(R.id.re4_1);
        re4_2 = (RelativeLayout) findViewById(R.id.re4_2);
        re5_1 = (RelativeLayout) findViewById(R.id.re5_1);
        re5_2 = (RelativeLayout) findViewById(R.id.re5_2);
        re6_1 = (RelativeLayout) findViewById(R.id.re6_1);
        re6_2 = (RelativeLayout) findViewById(R.id.re6_2);
        data_cal = (TextView) findViewById(R.id.textView97);
        data_heart = (TextView) findViewById(R.id.textView98);
        data_distance = (TextView) findViewById(R.id.textView99);
        data_watt = (TextView) findViewById(R.id.textView96);
        data_program = (TextView) findViewById(R.id.textView95);
        data_level = (TextView) findViewById(R.id.textView115);
        left_time = (TextView) findViewById(R.id.textView90);
        right_time = (TextView) findViewById(R.id.textView91);

        back = (ImageView) findViewById(R.id.imageView15);
        save = (ImageView) findViewById(R.id.imageView16);
        imageView124 = (ImageView) findViewById(R.id.imageView124);

        left_timeup = (RelativeLayout) findViewById(R.id.re1);
        left_timedown = (RelativeLayout) findViewById(R.id.re2);
        right_timeup = (RelativeLayout) findViewById(R.id.re3);
        right_timedown = (RelativeLayout) findViewById(R.id.re4);
        watt = (RelativeLayout) findViewById(R.id.rel4);
        level = (RelativeLayout) findViewById(R.id.rel6);
        program = (RelativeLayout) findViewById(R.id.rel5);
        calories = (RelativeLayout) findViewById(R.id.rel7);
        heart = (RelativeLayout) findViewById(R.id.rel8);
        distance = (RelativeLayout) findViewById(R.id.rel9);
        initview = (RelativeLayout) findViewById(R.id.initview);


        inputcalories = (LinearLayout) findViewById(R.id.check_cal);
        inputheart = (LinearLayout) findViewById(R.id.check_heart);
        inputdistance = (LinearLayout) findViewById(R.id.check_km);
        inputwatt = (LinearLayout) findViewById(R.id.check_watt);
        inputlevel = (LinearLayout) findViewById(R.id.check_level);
        inputprogram = (LinearLayout) findViewById(R.id.check_incline);
        btn_cal = (Button) findViewById(R.id.bt1);
        btn_heart = (Button) findViewById(R.id.button13);
        btn_distance = (Button) findViewById(R.id.button12);
        iRowerDistanceBtn = (Button) findViewById(R.id.iRowerDistanceBtn);
        btn_watt = (Button) findViewById(R.id.bt4);
        btn_level = (Button) findViewById(R.id.button);
        btn_program = (Button) findViewById(R.id.button15);
        et1 = (EditText) findViewById(R.id.et1);

        imageButton46 = (ImageButton) findViewById(R.id.imageButton46);
        imageButton47 = (ImageButton) findViewById(R.id.imageButton47);
        imageButton48 = (ImageButton) findViewById(R.id.imageButton48);

        rel3 = (RelativeLayout) findViewById(R.id.rel3);
        rel3_1 = (RelativeLayout) findViewById(R.id.rel3_1);
        imageView107 = (ImageView) findViewById(R.id.imageView107);
        imageView112 = (ImageView) findViewById(R.id.imageView112);
        imageView25 = (ImageView) findViewById(R.id.imageView25);
        imageView26 = (ImageView) findViewById(R.id.imageView26);

        // Every numeric target starts as "0" text, so the later Integer.parseInt calls see a
        // number even when the user sets nothing.
        data_cal.setText("0");
        data_heart.setText("0");
        data_distance.setText("0");
        data_watt.setText("0");
        // Level starts at "1" for metertype 1, matching the picker rule below that forbids a level
        // of 0 in that mode.
        if (MainActivity.metertype == 1) {
            data_level.setText("1");
        } else {
            data_level.setText("0");
        }

        data_program.setText("0");
        // 99 marks no program selected until a grid item or a stored dfwLV sets a real value.
        set_program = 99;
        gridView = (GridView) findViewById(R.id.gridView);
        // Check Meter Board Type
        if (MainActivity.metertype == 1) {
            adapter = new Adapter_custom_program(Activity_custommode.this, icmode);
        } else {
            adapter = new Adapter_custom_program(Activity_custommode.this, irmode);
        }
        // The adapter's image array is the same array the grid click handler indexes with
        // position, so both must be chosen by the same metertype test.
        gridView.setAdapter(adapter);

        Intent it = this.getIntent();
        // Edit mode: all dfw* values arrive as strings, and an empty string means that field was
        // not set.
        dfwid = it.getStringExtra("dfwid");

        action = it.getBooleanExtra("action", false);
        dfwSubject = it.getStringExtra("dfwSubject");
        dfwSubTitle = it.getStringExtra("dfwSubTitle");
        dfwMIN = it.getStringExtra("dfwMIN");
        dfwCal = it.getStringExtra("dfwCal");
        dfwHR = it.getStringExtra("dfwHR");
        dfwKM = it.getStringExtra("dfwKM");
        dfwWT = it.getStringExtra("dfwWT");
        dfwDG = it.getStringExtra("dfwDG");
        dfwLV = it.getStringExtra("dfwLV");
        // Prefill only runs for an existing definition. Each non-empty value is copied into its
        // TextView and its row is flipped from the _1 view to the _2 view.
        if (action) {
            // Two characters are split across the digits, e.g. "25" shows 2 and 5. Any other
            // length goes whole into right_time, e.g. "7", and left_time keeps its layout text.
            // The digit counters stay 0, so the next up press starts from 1.
            if (dfwMIN.length() == 2) {
                left_time.setText(dfwMIN.substring(0, 1));
                right_time.setText(dfwMIN.substring(1));
            } else {
                right_time.setText(dfwMIN.substring(0));
            }
            if (!dfwCal.equals("")) {
                data_cal.setText(dfwCal);
                re1_1.setVisibility(View.GONE);
                re1_2.setVisibility(View.VISIBLE);
            }
            if (!dfwHR.equals("")) {
                data_heart.setText(dfwHR);
                re2_1.setVisibility(View.GONE);
                re2_2.setVisibility(View.VISIBLE);
            }
            if (!dfwKM.equals("")) {
                data_distance.setText(dfwKM);
                re3_1.setVisibility(View.GONE);
                re3_2.setVisibility(View.VISIBLE);
            }
            // The stored level is shown only for metertype 1; other types keep the initial "0".
            if (!dfwDG.equals("")) {
                if (MainActivity.metertype == 1) {
                    data_level.setText(dfwDG);
                    re5_1.setVisibility(View.GONE);
                    re5_2.setVisibility(View.VISIBLE);
                }
            }
            // "99" is the no-program sentinel that MyAsyncTask sends when set_program was never
            // changed.
            if (!dfwLV.equals("99")) {

                if (MainActivity.metertype == 1) {
                    // For metertype 1, a stored program from 12 to 23 maps to icmode[value −
                    // 12]. For example, 13 → icmode[1].
                    if (Integer.parseInt(dfwLV) - 12 >= 0 && Integer.parseInt(dfwLV) - 12 < icmode.length) {
                        imageView124.setImageResource(icmode[Integer.parseInt(dfwLV) - 12]);
                        set_program = Integer.parseInt(dfwLV);
                        re6_1.setVisibility(View.GONE);
                        re6_2.setVisibility(View.VISIBLE);
                    }
                } else if (MainActivity.metertype == 2) {
                    // For metertype 2, the stored program is the 0-based grid position, so 0 → irmode[0].
                    imageView124.setImageResource(irmode[Integer.parseInt(dfwLV)]);
                    set_program = Integer.parseInt(dfwLV);
                    re6_1.setVisibility(View.GONE);
                    re6_2.setVisibility(View.VISIBLE);
                } else {
                    // Any metertype other than 1 or 2 shows the unset program row even when a
                    // program was stored.
                    re6_1.setVisibility(View.VISIBLE);
                    re6_2.setVisibility(View.GONE);
                }
            }
            // The stored subject goes into et1, the note field on the main screen.
            et1.setText(dfwSubject);
        }

        helper = new MyDBHelper(this, "custommode", null, 1);
        db = helper.getReadableDatabase();
        nb1 = (NumberPicker) findViewById(R.id.nb1);
        // Changes the picker background while it holds focus, so the picker that remote or D-pad
        // navigation has reached stands out; only nb1–nb3 get this highlight.
        nb1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nb1.setBackgroundResource(R.drawable.custom_tv_18s);
                } else {
                    nb1.setBackgroundResource(R.drawable.s07);
                }
            }
        });
        // Each calorie digit picker spans 0–9, so btn_cal can produce 0 to 999.
        nb1.setMaxValue(9);
        nb1.setMinValue(0);
        nb1.setValue(0);
        nb1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue1 = newVal;
            }
        });

        nb2 = (NumberPicker) findViewById(R.id.nb2);
        nb2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    nb2.setBackgroundResource(R.drawable.custom_tv_18s);
                } else {
                    nb2.setBackgroundResource(R.drawable.s07);
                }
            }
        });
        nb2.setMaxValue(9);
        nb2.setMinValue(0);
        nb2.setValue(0);
        nb2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue2 = newVal;
            }
        });

        nb3 = (NumberPicker) findViewById(R.id.nb3);
        nb3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nb3.setBackgroundResource(R.drawable.custom_tv_18s);
                } else {
                    nb3.setBackgroundResource(R.drawable.s07);
                }
            }
        });

        nb3.setMaxValue(9);
        nb3.setMinValue(0);
        nb3.setValue(0);
        nb3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue3 = newVal;
            }
        });

        nb4 = (NumberPicker) findViewById(R.id.nb4);
        nb4.setMaxValue(9);
        nb4.setMinValue(0);
        nb4.setValue(0);
        nb4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue4 = newVal;
            }
        });

        nb5 = (NumberPicker) findViewById(R.id.nb5);
        nb5.setMaxValue(9);
        nb5.setMinValue(0);
        nb5.setValue(0);
        nb5.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue5 = newVal;
            }
        });

        nb6 = (NumberPicker) findViewById(R.id.nb6);
        // Heart hundreds digit spans 0–2, so btn_heart can produce at most 299.
        nb6.setMaxValue(2);
        nb6.setMinValue(0);
        nb6.setValue(0);
        nb6.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue6 = newVal;
            }
        });

        nb7 = (NumberPicker) findViewById(R.id.nb7);
        nb7.setMaxValue(9);
        nb7.setMinValue(0);
        nb7.setValue(0);
        nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue7 = newVal;
            }
        });

        nb8 = (NumberPicker) findViewById(R.id.nb8);
        nb8.setMaxValue(9);
        nb8.setMinValue(0);
        nb8.setValue(0);
        nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue8 = newVal;
            }
        });

        nb10 = (NumberPicker) findViewById(R.id.nb10);
        nb10.setMaxValue(9);
        nb10.setMinValue(0);
        nb10.setValue(0);
        nb10.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue10 = newVal;
            }
        });

        nb11 = (NumberPicker) findViewById(R.id.nb11);
        nb11.setMaxValue(9);
        nb11.setMinValue(0);
        nb11.setValue(0);
        nb11.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue11 = newVal;
            }
        });

        nb12 = (NumberPicker) findViewById(R.id.nb12);
        // Tens digit of the nb12/nb13 pair spans 0–3; with the scroll rule below the pair reaches
        // at most 32.
        nb12.setMaxValue(3);
        nb12.setMinValue(0);
        nb12.setValue(0);
        nb12.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue12 = newVal;
            }
        });
        // Runs on scroll state changes and reads nbvalue12, which the change listener has already
        // updated: at 3 the units picker is capped at 2, otherwise at 9.
        nb12.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (nbvalue12 == 3) {
                    nb13.setMaxValue(2);
                } else {
                    nb13.setMaxValue(9);
                }
            }
        });

        nb13 = (NumberPicker) findViewById(R.id.nb13);
        nb13.setMaxValue(9);
        nb13.setMinValue(0);
        nb13.setValue(0);
        nb13.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue13 = newVal;
            }
        });

        // Splits the equipment maximum into digits, load for metertype 1 and incline for metertype
        // 2, e.g. 15 gives leftnum 1 and rightnum 5.
        if (MainActivity.metertype == 1) {
            leftnum = ADSportData.MaxLoad / 10;
            rightnum = ADSportData.MaxLoad % 10;
        } else if (MainActivity.metertype == 2) {
            leftnum = ADSportData.MaxIncline / 10;
            rightnum = ADSportData.MaxIncline % 10;
        }
        nb14 = (NumberPicker) findViewById(R.id.nb14);
        // The level tens digit can go no higher than the tens digit of the maximum.
        nb14.setMaxValue(leftnum);
        nb14.setMinValue(0);
        nb14.setValue(0);
        nb14.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue14 = newVal;
            }
        });
        // Keeps the level within range: with tens at leftnum the units cap at rightnum (24 allows
        // 20–24). With tens at 0 the units span 1–9 on metertype 1 so the level is never 0,
        // otherwise 0–9.
        nb14.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (nbvalue14 == leftnum) {
                    nb15.setMinValue(0);
                    nb15.setMaxValue(rightnum);
                } else if (nbvalue14 == 0) {
                    nb15.setMaxValue(9);
                    if (MainActivity.metertype == 1) {
                        nb15.setMinValue(1);
                    } else {
                        nb15.setMinValue(0);
                    }
                } else {
                    nb15.setMinValue(0);
                    nb15.setMaxValue(9);
                }
                // Changing min or max can move nb15's value without calling its change listener,
                // so nbvalue15 is read back from the picker here.
                nbvalue15 = nb15.getValue();
            }
        });


        nb15 = (NumberPicker) findViewById(R.id.nb15);
        nb15.setMaxValue(9);
        nb15.setMinValue(0);
        nb15.setValue(0);
        nb15.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                nbvalue15 = newVal;
            }
        });

        // The iRower distance pickers all span 0–9; their values reach data_distance only through
        // iRowerDistanceBtn.
        iRowerNBP1 = (NumberPicker) findViewById(R.id.iRowerNBP1);
        iRowerNBP1.setMaxValue(9);
        iRowerNBP1.setMinValue(0);
        iRowerNBP1.setValue(0);
        iRowerNBP1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                iRowerNBPvalue1 = newVal;
            }
        });
        iRowerNBP2 = (NumberPicker) findViewById(R.id.iRowerNBP2);
        iRowerNBP2.setMaxValue(9);
        iRowerNBP2.setMinValue(0);
        iRowerNBP2.setValue(0);
        iRowerNBP2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                iRowerNBPvalue2 = newVal;
            }
        });
        iRowerNBP3 = (NumberPicker) findViewById(R.id.iRowerNBP3);
        iRowerNBP3.setMaxValue(9);
        iRowerNBP3.setMinValue(0);
        iRowerNBP3.setValue(0);
        iRowerNBP3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                iRowerNBPvalue3 = newVal;
            }
        });

        iRowerNBP4 = (NumberPicker) findViewById(R.id.iRowerNBP4);
        iRowerNBP4.setMaxValue(9);
        iRowerNBP4.setMinValue(0);
        iRowerNBP4.setValue(0);
        iRowerNBP4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                iRowerNBPvalue4 = newVal;
            }
        });

        iRowerNBP5 = (NumberPicker) findViewById(R.id.iRowerNBP5);
        iRowerNBP5.setMaxValue(9);
        iRowerNBP5.setMinValue(0);
        iRowerNBP5.setValue(0);
        iRowerNBP5.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                iRowerNBPvalue5 = newVal;
            }
        });

        sportmode = (TextView) findViewById(R.id.textView88);
        sportmode.setOnTouchListener(downtsp);
        // Switches to Activity_custom in "sport" mode and finishes, so this screen is not left on
        // the back stack.
        sportmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(Activity_custommode.this, Activity_custom.class);
                it.putExtra("mode", "sport");
                startActivity(it);
                finish();
            }
        });
        custommode = (TextView) findViewById(R.id.textView89);
        custommode.setOnTouchListener(downtsp);
        // Same as the sport tile but passes "custom" as the mode extra.
        custommode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(Activity_custommode.this, Activity_custom.class);
                it.putExtra("mode", "custom");
                startActivity(it);
                finish();
            }
        });

        confirm = (TextView) findViewById(R.id.textView1);

        imageButton47.setOnTouchListener(downtsp);
        // Start button: stores the targets in preferences, converting units where needed, then
        // starts the workout in the way the metertype requires. Distances of 99 or more are
        // refused, except on metertype 3.
        imageButton47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A leading "0" is dropped, e.g. digits 0 and 5 store "5" while 1 and 5 store
                // "15".
                if (left_time.getText().toString().equals("0")) {
                    settings.edit().putString("customset_time", right_time.getText().toString()).commit();
                } else {
                    settings.edit().putString("customset_time", left_time.getText().toString() + right_time.getText().toString()).commit();
                }

                // With view_cal set, the entered value is divided by 4.18 and rounded before
                // storing, e.g. 418 stores "100".
                if (settings.getInt("view_cal", 0) == 0) {
                    settings.edit().putString("customset_cal", data_cal.getText().toString()).commit();
                } else {
                    String data_calvalue = String.valueOf(Math.round(Integer.parseInt(data_cal.getText().toString()) / 4.18));
                    settings.edit().putString("customset_cal", data_calvalue).commit();
                }
                settings.edit().putString("customset_heart", data_heart.getText().toString()).commit();
                // Metertype 3 multiplies distance by 100, e.g. 5 stores "500". With view_km set it
                // also divides by 3.28 without rounding, so 5 stores the double text
                // "152.4390243902439".
                if (MainActivity.metertype == 3) {
                    if (settings.getInt("view_km", 0) == 0) {
                        String data_distancevalue = String.valueOf(Integer.parseInt
                                (data_distance.getText().toString()) * 100);
                        settings.edit().putString("customset_distance", data_distancevalue).commit();
                    } else {
                        String data_distancevalue = String.valueOf((Integer.parseInt(data_distance.getText().toString()) * 100) / 3.28);
                        settings.edit().putString("customset_distance", data_distancevalue).commit();
                    }
                } else {
                    // Other metertypes store the value as is when view_km is 0. Otherwise they
                    // divide by 0.62 and round, e.g. 10 stores "16".
                    if (settings.getInt("view_km", 0) == 0) {
                        settings.edit().putString("customset_distance", data_distance.getText().toString()).commit();
                    } else {

                        String data_distancevalue = String.valueOf(Math.round(Integer.parseInt(data_distance.getText().toString()) / 0.62));
                        settings.edit().putString("customset_distance", data_distancevalue).commit();
                    }
                }
                settings.edit().putString("customset_watt", data_watt.getText().toString()).commit();
                settings.edit().putString("customset_level", data_level.getText().toString()).commit();
                // The level text is stored under both customset_level and customset_incline.
                settings.edit().putString("customset_incline", data_level.getText().toString()).commit();
                // Stored as an int, so 99 still means no program was picked.
                settings.edit().putInt("customset_program", set_program).commit();

                // Start program
                int distance = Integer.parseInt(data_distance.getText().toString());
                // Metertype 3 skips the limit; others must stay below 99, and reaching it only
                // shows the toast. btn_distance can produce up to 99, so its highest value lands
                // in the toast branch.
                if (MainActivity.metertype == 3 || distance < 99) {

                    // The spinning-bike path only issues the quick start with distance unit 0 and
                    // the stored gear ratio (default 1). The next screen opens in
                    // onSpinningBikeStatusChanged when the controller reports status 1.
                    if (MainActivity.metertype == 0) {
                        Log.e("ib", "ib0");
                        ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                        ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(
                                0,
                                settings.getFloat("gearRatioNum", 1) // gear ratio
                        );
                    } else if (MainActivity.metertype == 1) {

                        // Metertype 1 opens the quick start screen at once; no extras are added,
                        // so the preferences written above are the only hand-off shown here.
                        Intent it = new Intent();
                        it.setClass(Activity_custommode.this, Activity_custom_quickstart.class);
                        startActivity(it);
                        finish();
                    } else {
                        if (MainActivity.metertype == 2)
                        {
                            // Metertype 2 sets the static ADSportData targets and the view to show
                            // after loading, then opens ADLoadingActivity.
                            ADSportData.NextView = Activity_custom_quickstart.class;
                            ADSportData.TrainingType = ADSportData.TrainingTypeManual;
                            ADSportData.TargetCalories = Integer.parseInt(data_cal.getText().toString());
                            ADSportData.TargetDistance = Integer.parseInt(data_distance.getText().toString());
                            // The two time texts are joined before parsing, e.g. "0" and "5" give
                            // 5 minutes.
                            ADSportData.TargetTime = Integer.parseInt(left_time.getText().toString() + right_time.getText().toString());
                            Intent intent = new Intent(Activity_custommode.this, ADLoadingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (MainActivity.metertype == 3) {
                            // Metertype 3 opens the iRower quick start screen at once, with the
                            // converted distance already in preferences.
                            Intent it = new Intent();
                            it.setClass(Activity_custommode.this, IRower_Custom_QuickStart.class);
                            startActivity(it);
                            finish();
                        }
                        else if (MainActivity.metertype == 4)
                        {
                            Log.e("ib", "ib0");
                            // Air-bike counterpart of the metertype 0 path, using its own gear
                            // ratio key; onAIRBIKEStatusChanged opens the next screen.
                            GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
                            GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(
                                    0,
                                    settings.getFloat("gearRatioNum_airbike", 1) // gear ratio
                            );
                        }
                    }
                }else{
                    // Distance too large: show a warning
                    Toast.makeText(Activity_custommode.this, getResources().getString(R.string.toast_txt16), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // home is the same view as back (imageView15); setting back's click listener later
        // replaces this one, and both only call finish.
        ImageView home = (ImageView) findViewById(R.id.imageView15);
        home.setOnTouchListener(downtsp);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageButton46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView86 = (TextView) findViewById(R.id.textView86);
        textView13 = (TextView) findViewById(R.id.textView13);
        textView177 = (TextView) findViewById(R.id.textView177);
        iRowerDistancRl = (RelativeLayout) findViewById(R.id.iRowerDistancRl);
        // Check Meter Board Type
        switch (MainActivity.metertype) {
            // Equipment without watt, level or program targets gets all three tiles disabled with
            // the aaa10 background and the txt9 label.
            case 0:// IB
            case 4: // AirBike
                iRowerDistancRl.setVisibility(View.GONE);
                watt.setBackgroundResource(R.drawable.aaa10);
                level.setBackgroundResource(R.drawable.aaa10);
                program.setBackgroundResource(R.drawable.aaa10);
                watt.setEnabled(false);
                level.setEnabled(false);
                program.setEnabled(false);
                textView86.setText(getResources().getString(R.string.custommode1_txt9));
                textView13.setText(getResources().getString(R.string.custommode1_txt9));
                textView177.setText(getResources().getString(R.string.custommode1_txt9));
                break;
            // Metertype 1 keeps level enabled with the aaa8 background and disables watt and
            // program.
            case 1:
                iRowerDistancRl.setVisibility(View.GONE);
                watt.setBackgroundResource(R.drawable.aaa10);
                level.setBackgroundResource(R.drawable.aaa8);
                program.setBackgroundResource(R.drawable.aaa10);
                program.setEnabled(false);
                watt.setEnabled(false);
                textView86.setText(getResources().getString(R.string.custommode1_txt9));
                textView13.setText(getResources().getString(R.string.custommode1_txt9));
                textView177.setText(getResources().getString(R.string.custommode1_txt9));
                break;
            // Metertype 2 uses the same tile layout as metertype 1 but takes the txt25 label.
            case 2:
                iRowerDistancRl.setVisibility(View.GONE);
                watt.setBackgroundResource(R.drawable.aaa10);
                level.setBackgroundResource(R.drawable.aaa8);
                program.setBackgroundResource(R.drawable.aaa10);
                watt.setEnabled(false);
                program.setEnabled(false);
                textView86.setText(getResources().getString(R.string.custommode1_txt25));
                textView13.setText(getResources().getString(R.string.custommode1_txt25));
                textView177.setText(getResources().getString(R.string.custommode1_txt25));
                break;
            // iRower shows its own three-digit distance row and disables watt and program.
            case 3://iRower
                iRowerDistancRl.setVisibility(View.VISIBLE);
                watt.setBackgroundResource(R.drawable.aaa10);
                level.setBackgroundResource(R.drawable.aaa10);
                program.setBackgroundResource(R.drawable.aaa10);
                program.setEnabled(false);
                watt.setEnabled(false);
                program.setEnabled(false);
                textView86.setText(getResources().getString(R.string.custommode1_txt9));
                textView13.setText(getResources().getString(R.string.custommode1_txt9));
                textView177.setText(getResources().getString(R.string.custommode1_txt9));
                break;
        }

        textView100 = (TextView) findViewById(R.id.textView100);
        textView102 = (TextView) findViewById(R.id.textView102);
        textView264 = (TextView) findViewById(R.id.textView264);
        textView82 = (TextView) findViewById(R.id.textView82);
        textView74 = (TextView) findViewById(R.id.textView74);
        tv1 = (TextView) findViewById(R.id.tv1);

        // Distance unit labels: metertype 3 writes textView102 and textView74, others write
        // textView102 and textView264, each choosing its string by view_km.
        if (MainActivity.metertype == 3) {
            if (settings.getInt("view_km", 0) == 0) {
                textView102.setText(getResources().getString(R.string.custommode1_txt29));
                textView74.setText(getResources().getString(R.string.custommode1_txt29));
            } else {
                textView102.setText(getResources().getString(R.string.custommode1_txt30));
                textView74.setText(getResources().getString(R.string.custommode1_txt30));
            }
        } else {
            if (settings.getInt("view_km", 0) == 0) {
                textView102.setText(getResources().getString(R.string.custommode1_txt14));
                textView264.setText(getResources().getString(R.string.custommode1_txt14));
            } else {
                textView102.setText(getResources().getString(R.string.custommode1_txt27));
                textView264.setText(getResources().getString(R.string.custommode1_txt27));
            }
        }
        // Calorie unit labels follow view_cal, the same flag that turns on the 4.18 conversion in
        // the start button.
        if (settings.getInt("view_cal", 0) == 0) {
            textView100.setText(getResources().getString(R.string.custommode1_txt12));
            tv1.setText(getResources().getString(R.string.custommode1_txt12_1));
            textView82.setText(getResources().getString(R.string.custommode1_txt4));
        } else {
            textView100.setText(getResources().getString(R.string.systemset_txt18));
            tv1.setText(getResources().getString(R.string.systemset_txt18));
            textView82.setText(getResources().getString(R.string.systemset_txt17));
        }

        calories.setOnTouchListener(downtsp);
        calories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit runs before the activity starts, so the field name is already saved
                // in "gonumberpicker" when the picker activity starts; the value returns to
                // onActivityResult under request code 1001.
                settings.edit().putString("gonumberpicker", "cal").commit();

                Intent intr = new Intent();
                intr.setClass(Activity_custommode.this, Activity_custom_numberpicker.class);
                startActivityForResult(intr, 1001);

            }
        });
        heart.setOnTouchListener(downtsp);
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as calories, with field "heart" and request code 1002.
                settings.edit().putString("gonumberpicker", "heart").commit();

                Intent intr = new Intent();
                intr.setClass(Activity_custommode.this, Activity_custom_numberpicker.class);
                startActivityForResult(intr, 1002);
            }
        });
        distance.setOnTouchListener(downtsp);
        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off with field "distance" and request code 1003.
                settings.edit().putString("gonumberpicker", "distance").commit();

                Intent intr = new Intent();
                intr.setClass(Activity_custommode.this, Activity_custom_numberpicker.class);
                startActivityForResult(intr, 1003);
            }
        });
        watt.setOnTouchListener(downtsp);
        // Watt, level and program open their inline panels instead of a separate activity.
        watt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputwatt.setVisibility(View.VISIBLE);
            }
        });
        level.setOnTouchListener(downtsp);
        // The level tile opens inputlevel, the panel holding the program grid whose click handler
        // hides it again.
        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputlevel.setVisibility(View.VISIBLE);
            }
        });
        program.setOnTouchListener(downtsp);
        // The program tile opens inputprogram, whose confirm button btn_program writes data_level.
        program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputprogram.setVisibility(View.VISIBLE);
            }
        });

        inputcalories.setOnTouchListener(downtsp);
        inputcalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel closes it without applying the picker values and makes the
                // main controls focusable again, the same list the save dialog turns off.
                inputcalories.setVisibility(View.GONE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });
        inputheart.setOnTouchListener(downtsp);
        inputheart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputheart.setVisibility(View.GONE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });
        inputdistance.setOnTouchListener(downtsp);
        inputdistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdistance.setVisibility(View.GONE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });
        inputwatt.setOnTouchListener(downtsp);
        inputwatt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watt, level and program panels close without any focus changes.
                inputwatt.setVisibility(View.GONE);
            }
        });
        inputlevel.setOnTouchListener(downtsp);
        inputlevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputlevel.setVisibility(View.GONE);
            }
        });
        inputprogram.setOnTouchListener(downtsp);
        inputprogram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputprogram.setVisibility(View.GONE);
            }
        });
        btn_cal.setOnTouchListener(downtsp);
        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputcalories.setVisibility(View.GONE);
                // Joins three digits and drops leading zeros, e.g. 0,4,5 gives "45", 0,0,7 gives
                // "7" and 1,0,5 gives "105"; 0,0,0 gives "0".
                if (nbvalue1 == 0) {
                    if (nbvalue2 == 0) {
                        data_cal.setText("" + nbvalue3);
                    } else {
                        data_cal.setText("" + nbvalue2 + nbvalue3);
                    }
                } else {
                    data_cal.setText("" + nbvalue1 + nbvalue2 + nbvalue3);
                }
                re1_1.setVisibility(View.GONE);
                re1_2.setVisibility(View.VISIBLE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });
        btn_heart.setOnTouchListener(downtsp);
        btn_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputheart.setVisibility(View.GONE);
                // Heart uses the same leading-zero rule, e.g. 1,2,0 gives "120" and 0,0,9 gives
                // "9".
                if (nbvalue6 == 0) {
                    if (nbvalue7 == 0) {
                        data_heart.setText("" + nbvalue8);
                    } else {
                        data_heart.setText("" + nbvalue7 + nbvalue8);
                    }
                } else {
                    data_heart.setText("" + nbvalue6 + nbvalue7 + nbvalue8);
                }
                re2_1.setVisibility(View.GONE);
                re2_2.setVisibility(View.VISIBLE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });
        btn_distance.setOnTouchListener(downtsp);
        btn_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdistance.setVisibility(View.GONE);
                // Two-digit distance, e.g. 0,8 gives "8" and 1,2 gives "12"; the start button
                // refuses values of 99 or more.
                if (nbvalue4 == 0) {
                    data_distance.setText("" + nbvalue5);
                } else {
                    data_distance.setText("" + nbvalue4 + nbvalue5);
                }
                re3_1.setVisibility(View.GONE);
                re3_2.setVisibility(View.VISIBLE);

                left_timeup.setFocusable(true);
                left_timedown.setFocusable(true);
                right_timeup.setFocusable(true);
                right_timedown.setFocusable(true);
                sportmode.setFocusable(true);
                custommode.setFocusable(true);
                calories.setFocusable(true);
                heart.setFocusable(true);
                distance.setFocusable(true);
                et1.setFocusable(true);
                imageButton46.setFocusable(true);
                imageButton47.setFocusable(true);
                imageButton48.setFocusable(true);
            }
        });

        iRowerDistanceBtn.setOnTouchListener(downtsp);
        iRowerDistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdistance.setVisibility(View.GONE);
                // Three-digit iRower distance, e.g. 0,5,0 gives "50"; in km mode the start button
                // then stores 5000.
                if (iRowerNBPvalue3 == 0) {
                    if (iRowerNBPvalue4 == 0) {
                        data_distance.setText("" + iRowerNBPvalue5);
                    } else {
                        data_distance.setText("" + iRowerNBPvalue4 + iRowerNBPvalue5);
                    }
                } else {
                    data_distance.setText("" + iRowerNBPvalue3 + iRowerNBPvalue4 + iRowerNBPvalue5);
                }
                re3_1.setVisibility(View.GONE);
                re3_2.setVisibility(View.VISIBLE);
            }
        });

        btn_watt.setOnTouchListener(downtsp);
        btn_watt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputwatt.setVisibility(View.GONE);
                // Two-digit watt, e.g. 0,7 gives "7" and 2,5 gives "25".
                if (nbvalue10 == 0) {
                    data_watt.setText("" + nbvalue11);
                } else {
                    data_watt.setText("" + nbvalue10 + nbvalue11);
                }
                re4_1.setVisibility(View.GONE);
                re4_2.setVisibility(View.VISIBLE);
            }
        });
        btn_program.setOnTouchListener(downtsp);
        btn_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputprogram.setVisibility(View.GONE);
                // Level from the range-limited pickers, e.g. 1 and 2 give "12". nbvalue15 was read
                // back by the scroll listener, so a clamped units value is used.
                if (nbvalue14 == 0) {
                    data_level.setText("" + nbvalue15);
                } else {
                    data_level.setText("" + nbvalue14 + nbvalue15);
                }
                re5_1.setVisibility(View.GONE);
                re5_2.setVisibility(View.VISIBLE);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid lives in the inputlevel panel, so choosing an item closes that panel.
                inputlevel.setVisibility(View.GONE);
                // Check Meter Board Type
                if (MainActivity.metertype == 1) {
                    imageView124.setImageResource(icmode[position]);
                    // Both branches store the 0-based grid position as set_program and show the
                    // image at that position of the mode's array.
                    set_program = position;
                } else {
                    imageView124.setImageResource(irmode[position]);
                    set_program = position;
                }
                re6_1.setVisibility(View.GONE);
                re6_2.setVisibility(View.VISIBLE);
            }
        });

        left_timeup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on either left arrow highlights the shared rel3 group and swaps in the
                    // focused arrow image; losing focus clears the background.
                    rel3.setBackgroundResource(R.drawable.custom_tv_1s);
                    imageView107.setImageResource(R.drawable.quick_tv_25);
                } else {
                    rel3.setBackgroundResource(0);
                    imageView107.setImageResource(R.drawable.quick_tv_25s);
                }
            }
        });
        left_timeup.setOnTouchListener(downtsp);
        left_timeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps upward, so 9 becomes 0.
                left_timevalue++;
                if (left_timevalue > 9) left_timevalue = 0;
                left_time.setText("" + left_timevalue);
            }
        });
        left_timedown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rel3.setBackgroundResource(R.drawable.custom_tv_1s);
                    imageView112.setImageResource(R.drawable.quick_tv_26);
                } else {
                    rel3.setBackgroundResource(0);
                    imageView112.setImageResource(R.drawable.quick_tv_26s);
                }
            }
        });
        left_timedown.setOnTouchListener(downtsp);
        left_timedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps downward, so 0 becomes 9.
                left_timevalue--;
                if (left_timevalue < 0) left_timevalue = 9;
                left_time.setText("" + left_timevalue);
            }
        });
        right_timeup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rel3_1.setBackgroundResource(R.drawable.custom_tv_1s);
                    imageView25.setImageResource(R.drawable.quick_tv_25);
                } else {
                    rel3_1.setBackgroundResource(0);
                    imageView25.setImageResource(R.drawable.quick_tv_25s);
                }
            }
        });
        right_timeup.setOnTouchListener(downtsp);
        right_timeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_timevalue++;
                if (right_timevalue > 9) right_timevalue = 0;
                right_time.setText("" + right_timevalue);
            }
        });
        right_timedown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rel3_1.setBackgroundResource(R.drawable.custom_tv_1s);
                    imageView26.setImageResource(R.drawable.quick_tv_26);
                } else {
                    rel3_1.setBackgroundResource(0);
                    imageView26.setImageResource(R.drawable.quick_tv_26s);
                }
            }
        });
        right_timedown.setOnTouchListener(downtsp);
        right_timedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_timevalue--;
                if (right_timevalue < 0) right_timevalue = 9;
                right_time.setText("" + right_timevalue);
            }
        });
        back.setOnTouchListener(downtsp);
        // Replaces the listener set on home above, since both refer to imageView15; it too only
        // finishes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the press effect is attached to save; the save dialog opens from imageButton48.
        save.setOnTouchListener(downtsp);
        imageButton48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog views are looked up on each click, and their listeners are set again each
                // time, so reopening the dialog just replaces them.
                saveview = (LinearLayout) findViewById(R.id.save);
                et = (EditText) findViewById(R.id.Edit);
                save_yes = (TextView) findViewById(R.id.tv11);
                save_no = (TextView) findViewById(R.id.tv2);

                save_yes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focus colours: the dialog button that has focus is drawn orange, the
                            // other white.
                            save_yes.setBackgroundColor(Color.parseColor("#FF7F00"));
                        } else {
                            save_yes.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                });
                save_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            save_no.setBackgroundColor(Color.parseColor("#FF7F00"));
                        } else {
                            save_no.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                });

                saveview.setVisibility(View.VISIBLE);
                // Passing null still makes the overlay clickable, so taps on it don't reach the
                // controls underneath.
                saveview.setOnClickListener(null);
                // Removing focusability from the main controls keeps D-pad focus inside the
                // dialog; both dialog buttons restore it.
                left_timeup.setFocusable(false);
                left_timedown.setFocusable(false);
                right_timeup.setFocusable(false);
                right_timedown.setFocusable(false);
                sportmode.setFocusable(false);
                custommode.setFocusable(false);
                calories.setFocusable(false);
                heart.setFocusable(false);
                distance.setFocusable(false);
                et1.setFocusable(false);
                imageButton46.setFocusable(false);
                imageButton47.setFocusable(false);
                imageButton48.setFocusable(false);

                save_yes.setFocusable(true);
                save_no.setFocusable(true);

                // Timestamp stored with the row, taken when the dialog opens rather than when it
                // is confirmed.
                sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                set_date = sDateFormat.format(new Date());
                // The name is taken from the dialog's edit box, the same field read again on
                // confirm and in the upload.
                set_title = et.getText().toString();
                // Same leading-zero rule as the start button, e.g. 0 and 5 give "5".
                if (left_time.getText().toString().equals("0")) {
                    set_time = right_time.getText().toString();
                } else {
                    set_time = left_time.getText().toString() + right_time.getText().toString();
                }
                // 存入ADAPI
                ADSportData.TargetTime = Integer.parseInt(set_time);
                // The calorie text is parsed into ADSportData as soon as the dialog opens, before
                // the user confirms or cancels.
                set_cal = data_cal.getText().toString();

                ADSportData.TargetCalories = Integer.parseInt(set_cal);

                set_heart = data_heart.getText().toString();
                set_distance = data_distance.getText().toString();
                // 存入ADAPI
                ADSportData.TargetDistance = Integer.parseInt(set_distance);

                set_watt = data_watt.getText().toString();
                set_level = data_level.getText().toString();
                set_noted = et1.getText().toString();

                save_yes.setOnTouchListener(downtsp);
                // save_yes only closes the dialog and restores focus; nothing is written to the
                // table or sent.
                save_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding the overlay here means its click-through blocking ends with the
                        // dialog.
                        saveview.setVisibility(View.GONE);
                        left_timeup.setFocusable(true);
                        left_timedown.setFocusable(true);
                        right_timeup.setFocusable(true);
                        right_timedown.setFocusable(true);
                        sportmode.setFocusable(true);
                        custommode.setFocusable(true);
                        calories.setFocusable(true);
                        heart.setFocusable(true);
                        distance.setFocusable(true);
                        et1.setFocusable(true);
                        imageButton46.setFocusable(true);
                        imageButton47.setFocusable(true);
                        imageButton48.setFocusable(true);

                    }
                });
                save_no.setOnTouchListener(downtsp);
                save_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inserts one row into the local custommode table, then starts the upload.
                        // The fields captured when the dialog opened are used, except the name
                        // typed in the dialog; the upload re-reads them all.
                        set_title = et.getText().toString();
                        ContentValues values = new ContentValues();

                        values.put("c_id", "demo_user");
                        values.put("date", set_date);
                        values.put("email", "demo_user@mail.example");
                        values.put("title", set_title);
                        values.put("time", set_time);
                        values.put("calories", set_cal);
                        values.put("heart", set_heart);
                        values.put("distance", set_distance);
                        values.put("watt", set_watt);
                        values.put("level", set_level);
                        try {
                            values.put("Program", set_program);
                        } catch (Exception e) {
                        }
                        values.put("note", set_noted);

                        // Writes one row to the custommode table with the field values above.
                        db.insert("custommode", null, values);

                        saveview.setVisibility(View.GONE);
                        left_timeup.setFocusable(true);
                        left_timedown.setFocusable(true);
                        right_timeup.setFocusable(true);
                        right_timedown.setFocusable(true);
                        sportmode.setFocusable(true);
                        custommode.setFocusable(true);
                        calories.setFocusable(true);
                        heart.setFocusable(true);
                        distance.setFocusable(true);
                        et1.setFocusable(true);
                        imageButton46.setFocusable(true);
                        imageButton47.setFocusable(true);
                        imageButton48.setFocusable(true);
                        // The upload starts after the dialog is closed; its onPreExecute reads the
                        // views again on the main thread.
                        MyAsyncTask ayt = new MyAsyncTask();
                        ayt.execute();
                    }
                });
            }
        });
    }

    /**
     * Calorie unit label, set in onCreate from view_cal.
     */
    private TextView tv1;

    /**
     * Reads the status from the controller rather than from the argument and only logs; staying on
     * this screen is unaffected.
     */
    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {

        //Connection Failed
        if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
            Log.e("error", "ER");
        }
    }

    @Override
    public void onSpinningBikeStatusChanged(int status) {
        // Status 1 follows a quick start issued by the start button for metertype 0; this opens
        // the workout screen and finishes this one.
        if (status == 1) {
            Log.e("ib", "ib3");
            Intent intent = new Intent(Activity_custommode.this, Activity_custom_quickstart.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSpinningBikeDidReceiveLogo(int resourceId) {

    }

    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData) {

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
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    /**
     * Posts the definition to fithiwayUrl + "/app/defineworkuser.asp" as a UTF-8 form. An
     * exception returns "x", which onPostExecute turns into a toast.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reading the views here, on the main thread, leaves doInBackground to use only the
            // copied strings and set_program.
            if (left_time.getText().toString().equals("0")) {
                set_time = right_time.getText().toString();
            } else {
                set_time = left_time.getText().toString() + right_time.getText().toString();
            }
            set_cal = data_cal.getText().toString();
            set_heart = data_heart.getText().toString();
            set_distance = data_distance.getText().toString();
            set_watt = data_watt.getText().toString();
            set_level = data_level.getText().toString();

            set_noted = et1.getText().toString();
            // The name comes from the dialog's edit box; the task is only started from that
            // dialog, so et has been found by then.
            set_title = et.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String mpUnit;
            // Unit flags follow the screen settings: "" for km and "1" for miles, with the same
            // empty-or-"1" scheme for the calorie flag.
            if (settings.getInt("view_km", 0) == 0) {
                mpUnit = "";  // km
            } else {
                mpUnit = "1";  // miles
            }
            String mpUnit2;
            if (settings.getInt("view_cal", 0) == 0) {
                mpUnit2 = "";
            } else {
                mpUnit2 = "1";
            }
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 20 seconds; exceeding either
            // throws and falls into the "x" result.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/defineworkuser.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            // The account comes from the acc_str preference (empty if unset), and the language
            // from the device locale, e.g. "en".
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpUnit", mpUnit));
            params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
            params1.add(new BasicNameValuePair("dfwSubject", set_title));
            params1.add(new BasicNameValuePair("dfwSubTitle", set_noted));
            params1.add(new BasicNameValuePair("dfwMIN", set_time));
            params1.add(new BasicNameValuePair("dfwCal", set_cal));
            params1.add(new BasicNameValuePair("dfwKM", set_distance));
            params1.add(new BasicNameValuePair("dfwHR", set_heart));
            params1.add(new BasicNameValuePair("dfwWT", set_watt));
            params1.add(new BasicNameValuePair("dfwDG", set_level));
            // Sent as text, e.g. "99" when no program was picked, which the edit prefill treats as
            // none.
            params1.add(new BasicNameValuePair("dfwLV", "" + set_program));

            try {
                HttpEntity httpEntity = new UrlEncodedFormEntity(params1, "UTF-8");
                httpRequest.setEntity(httpEntity);
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                int i = httpResponse.getStatusLine().getStatusCode();

                // Only status 200 reads the body; any other status leaves the result "" and shows
                // no message.
                if (i == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including timeouts and encoding errors, is reported as "x".
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the "x" marker is checked; the body returned on success is not used.
            if ("x".equals(result)) {
                Toast.makeText(Activity_custommode.this, getResources().getString(R.string.toast_txt6), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-hides the system UI and registers this activity as listener for metertypes 0 and 4, so
     * status callbacks arrive while it is in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        // Computed into a local that shadows the field, using the same formula and range as
        // onCreate.
        double screenInches = Math.sqrt(x + y);

        // Hide OS navigation bar and status bar
        if (screenInches > 6.5 && screenInches < 8.5) hideSystemUI();

        // Check Meter Board Type
        if (MainActivity.metertype == 1) {
        } else if(MainActivity.metertype == 0){// IB
            // Registered on every resume because onPause clears the spinning-bike listener.
            ADSpinningBikeController.getInstance().setActionListener(Activity_custommode.this);
        }else if(MainActivity.metertype == 4){//AirBike
            GCAIRBIKEgBikeController.getInstance().setActionListener(Activity_custommode.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Check Meter Board Type
        if (MainActivity.metertype == 1) {
        } else if(MainActivity.metertype == 0) {// IB
            // Clearing the listener stops spinning-bike callbacks from reaching the paused
            // activity.
            ADSpinningBikeController.getInstance().setActionListener(null);
        }else if (MainActivity.metertype == 4) {//AirBike
            GCAIRBIKEgBikeController.getInstance().setActionListener(Activity_custommode.this);
        }
    }

    @Override
    public void onAIRBIKEDidReceiveLogo(int resourceId) {

    }

    @Override
    public void onAIRBIKEConnectionStatusChanged(int connectionStatus) {

    }

    /**
     * Status 1 follows the air-bike quick start issued by the start button; this opens the
     * air-bike workout screen and finishes this one.
     */
    @Override
    public void onAIRBIKEStatusChanged(int status) {
        if (status == 1)
        {
            Intent intent = new Intent(Activity_custommode.this, Activity_custom_quickstart_AirBIke.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onAIRBIKEDidReceiveSportData(ADSportData sportData) {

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
    public void onAIRBIKEHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate; the helper is not used after this.
        db.close();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int ly, int rs, Intent it) {
        // The picker activity returns its value as a string extra: data_cal, data_heart or
        // data_distance.
        Bundle buddle = it.getExtras();
        // The request code tells which field to fill: 1001 calories, 1002 heart, 1003 distance.
        // Other codes change nothing.
        switch (ly) {
            case 1001:
                String bdata_cal = buddle.getString("data_cal");
                data_cal.setText(bdata_cal);
                re1_1.setVisibility(View.GONE);
                re1_2.setVisibility(View.VISIBLE);
                break;

            case 1002:
                String bdata_heart = buddle.getString("data_heart");
                data_heart.setText(bdata_heart);
                re2_1.setVisibility(View.GONE);
                re2_2.setVisibility(View.VISIBLE);
                break;

            case 1003:
                String bdata_distance = buddle.getString("data_distance");
                data_distance.setText(bdata_distance);
                re3_1.setVisibility(View.GONE);
                re3_2.setVisibility(View.VISIBLE);
                break;

        }
    }

    // Re-hide the system UI every 10 seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The size check is repeated on each run, but the runnable keeps re-posting whatever
            // the result.
            if(screenInches > 6.5 && screenInches < 8.5) hideSystemUI();

            // Re-posting itself every 10 seconds makes this a loop that lasts until onStop removes
            // it.
            mHandler.postDelayed(runnable, 10000);
        }
    };

    @Override
    protected void onStop()
    {
        // Ends the re-hide loop; nothing shown posts it again, and onResume hides the bars only
        // once.
        mHandler.removeCallbacks(runnable);
        super.onStop();

    }
}
