/*
 * Collects a program workout's target time, distance and calories from an on-screen keypad, then
 * hands them to the console path chosen by MainActivity.metertype. Digits typed in
 * numberButtonPressed go into the field for the page the horizontal page scroller currently shows,
 * and setDisplayValue copies all three fields into their labels. For metertype 0 the activity
 * registers itself with the ADSpinningBikeController singleton only while resumed.
 * doneButtonPressed then starts the bike, and the screen moves on only when the controller reports
 * a status change. Meter types 1 and 2 skip the controller and launch the next screen directly,
 * passing values in intent extras or in static ADSportData fields. The stored age preference
 * drives every heart-rate figure shown or checked here.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsoleprogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRunningprogram.ADProgramTrainingActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.ibikinghr.ADTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsolewatt.ADHorizontalPageScrollView;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.cynovia.cyapi.ADSportData;

/**
 * Also serves as the bike-controller listener; most callbacks are empty, and only connection and
 * status changes lead to navigation.
 */
public class ADProgramSettingActivity extends Activity implements ADSpinningBikeActionListener {
    /**
     * Base for the age-adjusted maximum in HRDialog (220 minus age); the other heart-rate figures
     * in this class use 210 instead.
     */
    public static int MAX_HEART_RATE = 220;
    /**
     * Public static maximum pulse, written as 210 minus the stored age by onCreate,
     * doneButtonPressed and infoButtonPressed.
     */
    public static int maxPulsest = 0;

    SharedPreferences settings;
    Dialog mHRSetDialog;

    private TextView mTextViewTime = null;
    private int mMinute = 0;
    /**
     * Target pulse in bpm passed to the controller on start; seeded in onCreate and replaced by
     * any choice made in HRDialog.
     */
    private int mPulse = 0;

    private int mDistance = 0;
    private int mCal = 0;
    private int profile = 0;
    private ADHorizontalPageScrollView mPageScrollView = null;
    private Dialog mInfoDialog;

    //onPause
    protected void onPause() {
        // Clears the listener so bike callbacks stop reaching this activity once it leaves the
        // foreground; as in onResume, this applies only to metertype 0.
        super.onPause();

        if (MainActivity.metertype == 0)
            ADSpinningBikeController.getInstance().setActionListener(null);
    }

    //onResume
    protected void onResume() {
        super.onResume();

        // Keeps the display awake while the user enters settings.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Re-registers on every resume because onPause cleared the listener.
        if (MainActivity.metertype == 0)
            ADSpinningBikeController.getInstance().setActionListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_adprogramsetting);
        settings = getSharedPreferences("Fit_HI_WAY", 0);

        // On API 21 and later the status bar is painted black.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }

        // "profile" is read from the extras here and is only forwarded to ADProgramPage in the
        // metertype 1 path.
        Bundle b = getIntent().getExtras();
        profile = b.getInt("profile");
        mTextViewTime = (TextView) findViewById(R.id.textViewTime);
        mTextViewDistance = (TextView) findViewById(R.id.textViewDistance);
        mTextViewCal = (TextView) findViewById(R.id.textViewCal);

        imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
        textView1 = (TextView) findViewById(R.id.textView1);

        includeDistance = (View) findViewById(R.id.includeDistance);
        includeCal = findViewById(R.id.includeCal);

        // Meter type 2 takes only a time target, so the distance and calorie rows are hidden and
        // those values stay 0.
        if (MainActivity.metertype == 2) {
            includeDistance.setVisibility(View.GONE);
            includeCal.setVisibility(View.GONE);
        }

        // onBackPressed ignores the back key, so this button is the usual way to leave the screen.
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The default target is 65% of (210 − age), truncated. Age 20 gives 190 × 0.65 = 123.5, so
        // mPulse becomes 123 and maxPulsest 190. An empty stored age sets the pulse to 80 and
        // leaves maxPulsest as it was.
        String pf;
        pf = settings.getString("agevalue", "20");
        if (pf.length() == 0) {
            mPulse = 80;
        } else {
            int m = Integer.valueOf(pf);
            mPulse = (int)((210-m) * 0.65f);//預設心跳，目標心跳
            maxPulsest = 210 - m;
        }

        // Shows the initial zeros before any key is pressed.
        setDisplayValue();

        // numberButtonPressed and doneButtonPressed read or move the current page through this
        // scroller, so it has to be assigned before any key is handled.
        mPageScrollView = (ADHorizontalPageScrollView) findViewById(R.id.horizontalScrollView1);
    }

    TextView textView1;

    ImageButton imageButton1;

    /**
     * Copies the three numeric fields into their labels; call it after every change so the labels
     * match the values.
     */
    private void setDisplayValue() {
        mTextViewTime.setText(String.valueOf(mMinute));
        mTextViewDistance.setText(String.valueOf(mDistance));
        mTextViewCal.setText(String.valueOf(mCal));
    }

    //number click
    public void numberButtonPressed(View view) {
        // Each keypad button carries its digit as a string tag, and tag 200 is the clear key.
        int n = Integer.valueOf((String) view.getTag());

        //取得目前Page
        int page = mPageScrollView.getCurrentPage();
        // Clear resets only the field of the visible page.
        if (n == 200) { //back
            if (page == 0) mMinute = 0;
            else if (page == 1) mDistance = 0;
            else if (page == 2) mCal = 0;
        } else {
            //填入值
            if (page == 0) {
                // Digits are appended only while the value is below 10, so minutes and distance
                // hold at most two digits: 1 then 2 gives 12, and a third key is ignored. Calories
                // take digits while below 1000, so they can reach four digits: 999 then 9 gives
                // 9999.
                if (mMinute < 10) mMinute = mMinute * 10 + n;
            } else if (page == 1) {
                if (mDistance < 10) mDistance = mDistance * 10 + n;
            } else if (page == 2) {
                if (mCal < 1000) mCal = mCal * 10 + n;
            }
        }

        setDisplayValue();
    }

    //done
    public void doneButtonPressed(View view) {
        // Here a non-numeric age falls back to 20 through the catch. The limit n is 210 − age, so
        // age 40 gives 170.
        String pf = settings.getString("agevalue", "20");
        int m = 20;
        try {
            m = Integer.valueOf(pf);
        } catch (NumberFormatException e) {
        }
        int n = 210 -m;
        ADProgramSettingActivity.maxPulsest = n;
        if (MainActivity.metertype == 0) {
            Log.e("mPulse", MainActivity.metertype + "");
            Log.e("mPulse", mPulse + "");
            // The pulse must lie in 31..n bpm inclusive. On success the sensor type is set, then
            // the controller starts with the minutes, the pulse, a zero third argument and the
            // saved gear ratio (1.0 if unset). This method does not navigate;
            // onSpinningBikeStatusChanged moves on once status 1 arrives.
            if ((mPulse >= 31) && (mPulse <= n)) {
                Log.e("mPulse", "AAA");
                ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                ADSpinningBikeController.getInstance().start(mMinute, mPulse, 0, settings.getFloat("gearRatioNum", (float) 1.0));
            } else {
                // For an out-of-range pulse, n fills the format argument of the string resource,
                // the scroller returns to the first page and an alert with only an OK button is
                // shown; nothing is started.
                String s = String.format(getString(R.string.hr_reminder_must_be_between_31_to_n_bpm), n);
                mPageScrollView.scrollTo(0, 0);
                AlertDialog.Builder alert = new AlertDialog.Builder(ADProgramSettingActivity.this);
                alert.setMessage(s);
                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }
        } else if (MainActivity.metertype == 1) {
            // Meter type 1 passes all four values as extras to ADProgramPage and finishes, so this
            // screen is not left on the back stack.
            Intent intent = new Intent(ADProgramSettingActivity.this, ADProgramPage.class);

            Bundle mBundle = new Bundle();
            mBundle.putInt("Time_Minute", mMinute);
            mBundle.putInt("Distance", mDistance);
            mBundle.putInt("Cal", mCal);
            mBundle.putInt("profile", profile);
            intent.putExtras(mBundle);

            //Intent
            startActivity(intent);

            finish();
        } else if (MainActivity.metertype == 2) {
            // A zero time becomes 30 minutes. The settings go through static ADSportData fields
            // rather than extras, with ADProgramTrainingActivity stored in NextView and the
            // program training type recorded.
            if (mMinute == 0) mMinute = 30;
            ADSportData.TargetTime = mMinute;
            ADSportData.NextView = ADProgramTrainingActivity.class;
            ADSportData.TrainingType = ADSportData.TrainingTypeProgram;

            Intent intent = new Intent(ADProgramSettingActivity.this, ADLoadingActivity.class);
            startActivity(intent);

            finish();
        } else if (MainActivity.metertype == 3) {
        } else if (MainActivity.metertype == 4) {
        }
    }

    /**
     * Pressing back does nothing. The screen closes through imageButton1, doneButtonPressed, the
     * HRDialog close and cancel paths, or a controller callback that calls finish.
     */
    @Override
    public void onBackPressed() {
        // back is disabled on this screen
    }

    private TextView mTextViewDistance = null;
    private TextView mTextViewCal = null;
    View includeDistance;
    View includeCal;

    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        // Checks the controller's current status instead of the connectionStatus argument; status
        // 4 closes the screen.
        if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4)
            finish();
    }

    @Override
    public void onSpinningBikeStatusChanged(int status) {
        // Status 1 opens ADTrainingMainActivity and closes this screen; this is the metertype 0
        // route forward after doneButtonPressed starts the bike.
        if (status == 1) {
            Intent intent = new Intent(this, ADTrainingMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * This and the callbacks below are empty, so sport data, pulse-threshold events, logos and
     * heart-rate mode changes have no effect on this screen.
     */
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
    public void onSpinningBikeDidReceiveLogo(int resourceId) {

    }

    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    /**
     * Recomputes 210 − age, using age 20 when the stored text is not a number. It stores the
     * result in maxPulsest and shows it in the info dialog, so age 35 shows 175.
     */
    public void infoButtonPressed(View view) {
        int n;
        String pf;
        pf = settings.getString("agevalue", "20");
        n = 20;
        try {
            n = Integer.valueOf(pf);
        } catch (NumberFormatException e) {
        }
        n = 210 - n;
        ADProgramSettingActivity.maxPulsest = n;

        infoDialog(String.valueOf(n));
    }

    /**
     * Builds a new full-screen dialog on every call and keeps the latest one in mInfoDialog so the
     * close button can dismiss it; gravity is set after show().
     */
    private void infoDialog(String MaxHR) {
        mInfoDialog = new Dialog(this, R.style.TANCStyle);
        mInfoDialog.setContentView(R.layout.phone_hrc_info_dialog);
        mInfoDialog.show();
        mInfoDialog.getWindow().setGravity(Gravity.FILL);

        TextView mTextView = (TextView) mInfoDialog.findViewById(R.id.textViewMaxHR);
        View mCloseButton = (View) mInfoDialog.findViewById(R.id.imageViewClose);
        mTextView.setText(MaxHR);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mInfoDialog.dismiss();
            }
        });
    }

    /**
     * True when the screen size class masked out of screenLayout is LARGE or XLARGE.
     */
    private boolean isTabletDevice(final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Heart-rate preset dialog for the given age. The title shows 220 − age, and the three preset
     * labels show 55%, 75% and 85% of that figure. The three preset buttons set mPulse to 55%, 65%
     * and 75%. For age 30 the maximum is 190 and the labels read 104, 142 and 161 after
     * truncation. A custom value is typed on the keypad into percent.
     */
    private void HRDialog(final int age)
    {
        mHRSetDialog = new Dialog(this, R.style.TANCStyle2);
        mHRSetDialog.setContentView(R.layout.adhrc_hrcset_dialog);

        ImageView mImageView55 = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_55imageView);
        ImageView mImageView65 = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_65imageView);
        ImageView mImageView75 = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_75imageView);
        ImageView mImageViewcustom = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_customimageView);

        TextView mTextView55BMP = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_55_bmptextView);
        TextView mTextView65BMP = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_65_bmptextView);
        TextView mTextView75BMP = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_75_bmptextView);
        TextView mTextViewcustomBMP = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_custom_bmptextView);

        TextView mTextView55 = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_55textView);
        TextView mTextView65 = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_65textView);
        TextView mTextView75 = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_75textView);
        final TextView mTextViewcustom = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_customtextView);
        final TextView mTextViewcustom2 = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_custom_bmptextView02);

        ImageButton imageButton01 = (ImageButton) mHRSetDialog
                .findViewById(R.id.imageButton1);

        // The dialog's own close button finishes the whole activity, not just the dialog.
        imageButton01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ADProgramSettingActivity.this.finish();
                System.gc();
            }
        });

        View mNumber1 = (View) mHRSetDialog.findViewById(R.id.Button00);
        View mNumber2 = (View) mHRSetDialog.findViewById(R.id.Button01);
        View mNumber3 = (View) mHRSetDialog.findViewById(R.id.Button02);
        View mNumber4 = (View) mHRSetDialog.findViewById(R.id.Button03);
        View mNumber5 = (View) mHRSetDialog.findViewById(R.id.Button04);
        View mNumber6 = (View) mHRSetDialog.findViewById(R.id.Button05);
        View mNumber7 = (View) mHRSetDialog.findViewById(R.id.Button06);
        View mNumber8 = (View) mHRSetDialog.findViewById(R.id.Button07);
        View mNumber9 = (View) mHRSetDialog.findViewById(R.id.Button08);
        View mNumber0 = (View) mHRSetDialog.findViewById(R.id.Button10);
        View mNumberx = (View) mHRSetDialog.findViewById(R.id.Button11);
        View mNumberok = (View) mHRSetDialog.findViewById(R.id.Button12);
        ImageView mImageViewinfo = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_info_imageView);
        final RelativeLayout mRelativeLayout = (RelativeLayout) mHRSetDialog
                .findViewById(R.id.numberlayout);
        final ImageView mImageViewinfotext = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_infotext_imageView);
        ImageView mImageViewcancel = (ImageView) mHRSetDialog
                .findViewById(R.id.hrc_cancel_imageView);

        TextView mTextViewTitle = (TextView) mHRSetDialog
                .findViewById(R.id.hrc_titletextView);
        final View hrc_layout_02 = (View) mHRSetDialog
                .findViewById(R.id.hrc_layout_02);
        final View hrc_layout_03 = (View) mHRSetDialog
                .findViewById(R.id.hrc_layout_03);

        mTextViewTitle.setText(getString(R.string.your_max_hr) + String.valueOf(MAX_HEART_RATE - age) + " BMP");

        mTextView55BMP.setText(String
                .valueOf((int) ((MAX_HEART_RATE - age) * 0.55)) + "BMP");
        mTextView65BMP.setText(String
                .valueOf((int) ((MAX_HEART_RATE - age) * 0.75)) + "BMP");
        mTextView75BMP.setText(String
                .valueOf((int) ((MAX_HEART_RATE - age) * 0.85)) + "BMP");

        // The info text and its cancel icon start hidden; the info and cancel handlers below
        // switch between hrc_layout_02 and hrc_layout_03.
        mImageViewinfotext.setVisibility(View.INVISIBLE);
        mImageViewcancel.setVisibility(View.INVISIBLE);

        mHRSetDialog.getWindow().setGravity(Gravity.FILL);

        mHRSetDialog.show();
        // Cancelling the dialog, for example with back, also finishes the activity.
        mHRSetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ADProgramSettingActivity.this.finish();
            }
        });

        mImageView55.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For age 30: (220 − 30) × 0.55 = 104.5, stored as 104. The dialog then closes and
                // returns to the settings screen with that target.
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.55);
                mHRSetDialog.dismiss();

            }
        });

        mImageView65.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.65);
                mHRSetDialog.dismiss();

            }
        });

        mImageView75.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.75);
                mHRSetDialog.dismiss();

            }
        });

        // Shows the custom percent readouts and the numeric keypad; the OK key is what applies the
        // value.
        mImageViewcustom.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTextViewcustomBMP.setVisibility(View.VISIBLE);
                mTextViewcustom.setVisibility(View.VISIBLE);
                mTextViewcustom2.setVisibility(View.INVISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Replaces the keypad area with the info layout; mImageViewcancel switches back.
        mImageViewinfo.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mImageViewcancel.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.INVISIBLE);
                mImageViewinfo.setVisibility(View.INVISIBLE);

                hrc_layout_03.setVisibility(View.VISIBLE);
                hrc_layout_02.setVisibility(View.GONE);
            }
        });

        mImageViewcancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mImageViewinfotext.setVisibility(View.INVISIBLE);
                mImageViewcancel.setVisibility(View.INVISIBLE);
                mImageViewinfo.setVisibility(View.VISIBLE);

                hrc_layout_03.setVisibility(View.GONE);
                hrc_layout_02.setVisibility(View.VISIBLE);
            }
        });

        mNumber1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Digit keys append to percent while the percent label has fewer than 4
                // characters. Once the label holds percent plus "%", that limits percent to three
                // digits. The bpm preview is (220 − age) × percent / 100 in integer math, so age
                // 30 and 70% gives 190 × 70 / 100 = 133.
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "1";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber2.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "2";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber3.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "3";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber4.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "4";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber5.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "5";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber6.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "6";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber7.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "7";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber8.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "8";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber9.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mTextViewcustom.length() < 4) {
                    percent = percent + "9";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber0.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Zero is ignored while percent is empty, so the entry cannot start with 0;
                // otherwise it follows the same length limit as the other digits.
                if (percent.equals("")) {

                } else if (mTextViewcustom.length() < 4) {
                    percent = percent + "0";
                    mTextViewcustomBMP.setText(String
                            .valueOf((MAX_HEART_RATE - age)
                                    * Integer.parseInt(percent) / 100)
                            + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumberx.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clear empties percent and sets both readouts back to zero.
                percent = "";
                mTextViewcustomBMP.setText("0BMP");
                mTextViewcustom.setText("0%");
            }
        });

        mNumberok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The custom value is accepted only when the derived bpm lies in 30..230
                // inclusive. Age 30 with 15% gives 28, rejected with the minimum warning; 130%
                // gives 247, rejected with the maximum warning. Both rejections also clear the
                // entry. An empty entry shows the minimum warning and leaves the dialog open.
                if (!percent.equals("")) {
                    int g = Integer.parseInt(percent);
                    int h = (MAX_HEART_RATE - age) * g / 100;
                    if (h < 30) {
                        dialog(getString(R.string.min_bpm_must_exceed_30));
                        percent = "";
                        mTextViewcustomBMP.setText("0BMP");
                        mTextViewcustom.setText("0%");
                    } else if (h > 230) {
                        dialog(getString(R.string.max_bpm_must_not_exceed_230));
                        percent = "";
                        mTextViewcustomBMP.setText("0BMP");
                        mTextViewcustom.setText("0%");
                    } else {
                        // This is the same value as h above; once it is accepted, the dialog
                        // closes with mPulse set.
                        mPulse = (MAX_HEART_RATE - age)
                                * Integer.parseInt(percent) / 100;
                        mHRSetDialog.dismiss();
                    }
                } else {
                    dialog(getString(R.string.min_bpm_must_exceed_30));
                }
            }
        });

    }

    /**
     * Shows a warning with a title and message and no buttons, so the user closes it by cancelling
     * it.
     */
    protected void dialog(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(string);
        builder.setTitle(R.string.warning);
        builder.create().show();
    }

    /**
     * Custom percent digits typed on HRDialog's keypad and shared by all its key handlers. As a
     * field it keeps its contents between HRDialog calls until the clear key or a rejected OK
     * empties it.
     */
    String percent = "";
}
