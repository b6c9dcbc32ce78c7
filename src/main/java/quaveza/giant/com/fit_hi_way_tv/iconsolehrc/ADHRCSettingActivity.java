/*
 * Collects a heart-rate target (mPulse) and a duration in minutes (mMinute) before
 * heart-rate-controlled training, then starts it on the device chosen by MainActivity.metertype.
 * onCreate first shows a preset dialog built from the stored age. That dialog offers 55/65/75%
 * choices or a custom percentage keypad, and fills mPulse. The main screen's keypad,
 * numberButtonPressed, edits either mPulse or mMinute depending on the current page of the scroll
 * view. doneButtonPressed then either starts a device controller or opens the next activity with
 * both values. For metertype 0 and 4 the screen waits for the status callback registered in
 * onResume before moving on to training.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsolehrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC.ABHRCTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import quaveza.giant.com.fit_hi_way_tv.iRowerHRC.iRowerHRCPage;
import quaveza.giant.com.fit_hi_way_tv.ibikinghr.ADTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.iconsolewatt.ADHorizontalPageScrollView;
import quaveza.giant.com.fit_hi_way_tv.irunninghrc.ADHrcTrainingActivity;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

/**
 * Implements both controller listener interfaces so that onResume can register the same instance
 * with whichever controller metertype selects; most callbacks are empty and only the status and
 * connection ones navigate.
 */
public class ADHRCSettingActivity extends Activity implements ADSpinningBikeActionListener
        ,GCAIRBIKEActionListener{
    /**
     * Read only by the preset dialog, which uses 220 minus age as the maximum, while onCreate,
     * doneButtonPressed and infoButtonPressed use the literal 220 - 10 - age; for age 20 the
     * dialog title shows 200 but the reminder and the done check use 190.
     */
    public static int MAX_HEART_RATE = 220;
    private TextView mTextViewTime = null;
    private TextView mTextViewHeartRate = null;
    private TextView mTextViewHeartRateReminder = null;
    Dialog mHRSetDialog;
    private Dialog mInfoDialog;
    /**
     * Minutes typed on the main keypad; starts at 0 and is capped at two digits by
     * numberButtonPressed.
     */
    private int mMinute = 0;
    /**
     * Target heart rate shared by the preset dialog, the main keypad and doneButtonPressed;
     * whichever of them writes last decides the value that is sent on.
     */
    private int mPulse = 0;
    private ADHorizontalPageScrollView mPageScrollView = null;
    SharedPreferences settings;
    /**
     * Static copy of the last 220 - 10 - age value, rewritten by onCreate, doneButtonPressed and
     * infoButtonPressed.
     */
    public static int maxPulsest=0;
    ImageButton imageButton1;
    TextView textView1 ;
    /**
     * Digits of the custom percentage typed in the preset dialog, kept as a string so each key
     * press appends one character; cleared by the x key and by a rejected OK.
     */
    String percent="";

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while the user is entering values.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only metertype 0 and 4 use callbacks; the other types navigate directly from
        // doneButtonPressed.
        if(MainActivity.metertype==0) {
            ADSpinningBikeController.getInstance().setActionListener(this);
        }else if(MainActivity.metertype==4){
            GCAIRBIKEgBikeController.getInstance().setActionListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to landscape, in either direction the user holds the device.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        setContentView(R.layout.phone_activity_adhrcsetting);

        // Mode 0 is MODE_PRIVATE; the same preference file and the "agevalue" key are read again
        // by the done and info handlers.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        String mAge = settings.getString("agevalue", "20");
        // The preset dialog is built and shown before the main views are looked up. An empty
        // stored age uses the default of 20; any other non-numeric age makes parseInt throw here.
        HRDialog(mAge.length() == 0 ? 20 : Integer.parseInt(mAge));
        // setStatusBarColor exists from API 21 and only takes effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why the flag is added before the
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        mTextViewTime = (TextView)findViewById(R.id.textViewTime);
        mTextViewHeartRate = (TextView)findViewById(R.id.textViewHeartRate);
        mTextViewHeartRateReminder = (TextView)findViewById(R.id.textViewHeartRateReminder);
        imageButton1 = (ImageButton)findViewById(R.id.imageButton1);
        textView1 = (TextView)findViewById(R.id.textView1);

        // Leaves the screen without starting anything; because onBackPressed is empty, this button
        // is the main way out.
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a stored age the target defaults to 80 and the reminder text keeps its layout
        // value.
        String ageString = settings.getString("agevalue", "20");
        if (ageString.length() == 0) {
            mPulse = 80;
        } else {
            int age = Integer.valueOf(ageString);
            // Initial target of 65% of (210 - age): age 20 gives 190 * 0.65f = 123.5, which the
            // int cast truncates to 123. A preset chosen in the dialog later overwrites this
            // value.
            mPulse = (int) ((220 - 10 - age) * 0.65f);
            int maxPulse = 220 - 10 - age;
            maxPulsest = 220 - 10 - age;
            mTextViewHeartRateReminder.setText(String.valueOf(maxPulse));
        }
        setDisplayValue();

        // Looked up last, so the keypad and done handlers only work once onCreate has finished.
        mPageScrollView = (ADHorizontalPageScrollView)findViewById(R.id.horizontalScrollView1);
    }

    /**
     * Called after every change to mMinute or mPulse so that the two text views mirror the fields.
     */
    private void setDisplayValue() {
        mTextViewTime.setText(String.valueOf(mMinute));
        mTextViewHeartRate.setText(String.valueOf(mPulse));
    }

    public void numberButtonPressed(View view){
        // Each keypad button carries its digit as a string tag, and tag 200 marks the clear key; a
        // missing or non-numeric tag would throw here.
        int tag = Integer.valueOf((String) view.getTag());
        int currentPage = mPageScrollView.getCurrentPage();
        // The page-to-field mapping is swapped between layouts: on large screens page 1 edits the
        // pulse and page 0 the minutes, while on smaller screens page 0 edits the pulse and any
        // other page edits the minutes.
        if(isTabletDevice(this)) {
            if (tag == 200) {
                if (currentPage == 1) {
                    mPulse = 0;
                } else if (currentPage == 0) {
                    mMinute = 0;
                }
            } else {
                if (currentPage == 1) {
                    // The pulse takes digits only while it is below 100, so at most three digits:
                    // pressing 1, 2, 3 gives 123 and a fourth digit is ignored. Minutes stop at
                    // two digits the same way.
                    if (mPulse < 100)
                        mPulse = mPulse * 10 + tag;
                } else {
                    if (mMinute < 10)
                        mMinute = mMinute * 10 + tag;
                }
            }
        }else{
            // Clear resets only the field of the current page; the other field keeps its value.
            if (tag == 200) {
                if (currentPage == 0) {
                    mPulse = 0;
                } else if (currentPage == 1) {
                    mMinute = 0;
                }
            } else {
                if (currentPage == 0) {
                    if (mPulse < 100)
                        mPulse = mPulse * 10 + tag;
                } else {
                    if (mMinute < 10)
                        mMinute = mMinute * 10 + tag;
                }
            }
        }
        setDisplayValue();
    }

    public void doneButtonPressed(View view){
        // An empty age counts as 20, but any other non-numeric age makes Integer.valueOf throw.
        String ageString = settings.getString("agevalue", "20");
        int age = ageString.length() == 0 ? 20 : Integer.valueOf(ageString);
        int maxPulse = 220 - 10 - age;
        maxPulsest= 220 - 10 - age;
        if(MainActivity.metertype==0) {
            Log.e("mPulse",""+MainActivity.metertype);
            Log.e("mPulse",""+mPulse);
            // The allowed range is 31 to (210 - age), so age 20 accepts 31..190. Out-of-range
            // values scroll back to the first page and show a message that has only an empty OK
            // action.
            if (mPulse < 31 || mPulse > maxPulse) {
            String message = String.format(getString(R.string.hr_reminder_must_be_between_31_to_n_bpm), maxPulse);

            mPageScrollView.scrollTo(0, 0);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setMessage(message);
            alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            alert.show();

        }else {
                Log.e("mPulse","AAA");
                // Sensor type 0 and the stored gear ratio (default 1.0) are set before start.
                // Training opens later, when onSpinningBikeStatusChanged reports status 1.
                ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
                float gearRatioNum = settings.getFloat("gearRatioNum", 1.0f);
                ADSpinningBikeController.getInstance().start(mMinute, mPulse,0,gearRatioNum);
        }
         } else if(MainActivity.metertype==1) {
            // On large screens, metertype 1 passes minutes and pulse to ADHRCPage without the
            // 31..max range check; on smaller screens the check is applied first.
            if(isTabletDevice(this)){
                Intent intent = new Intent(this, ADHRCPage.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("Time_Minute", mMinute);
                mBundle.putInt("Pulse", mPulse);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();

            }else {

                if (mPulse < 31 || mPulse > maxPulse) {

                    mPageScrollView.scrollTo(0, 0);
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);

                    alert.setMessage(String.format("HR reminder must be between 31~%d BPM.", maxPulse));
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    alert.show();

                } else {

                    Intent intent = new Intent(this, ADHRCPage.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("Time_Minute", mMinute);
                    mBundle.putInt("Pulse", mPulse);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    finish();
                }
            }

        }else if(MainActivity.metertype==2){
            // metertype 2 hands its values over through static fields of ADSportData rather than
            // intent extras, and does no range check before the loading screen.
            ADSportData.NextView = ADHrcTrainingActivity.class;
            ADSportData.TrainingType = ADSportData.TrainingTypeHrc;
            ADSportData.TargetHr = mPulse;
            ADSportData.TargetTime = mMinute;

            Intent intent = new Intent(this, ADLoadingActivity.class);
            startActivity(intent);
            finish();
        }else if(MainActivity.metertype==3){

            // metertype 3 uses the same range check, with a hard-coded English message, before
            // opening iRowerHRCPage with the values as extras.
            if (mPulse < 31 || mPulse > maxPulse) {

                mPageScrollView.scrollTo(0, 0);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setMessage(String.format("HR reminder must be between 31~%d BPM.", maxPulse));
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();

            } else {

                Intent intent = new Intent(this, iRowerHRCPage.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("Time_Minute", mMinute);
                mBundle.putInt("Pulse", mPulse);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            }
        }else if(MainActivity.metertype==4){
            Log.e("mPulse",""+MainActivity.metertype);
            Log.e("mPulse",""+mPulse);
            // metertype 4 mirrors metertype 0 using the air bike controller; its status callback
            // opens ABHRCTrainingMainActivity.
            if (mPulse < 31 || mPulse > maxPulse) {
                String message = String.format(getString(R.string.hr_reminder_must_be_between_31_to_n_bpm), maxPulse);

                mPageScrollView.scrollTo(0, 0);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setMessage(message);
                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();

            }else {
                Log.e("mPulse","AAA");
                GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
                float gearRatioNum = settings.getFloat("gearRatioNum", 1.0f);
                GCAIRBIKEgBikeController.getInstance().start(mMinute, mPulse,0,gearRatioNum);
            }
        }
    }

    @Override
    public void onAIRBIKEDidReceiveLogo(int resourceId) {

    }

    @Override
    public void onAIRBIKEConnectionStatusChanged(int connectionStatus) {

    }

    @Override
    public void onAIRBIKEStatusChanged(int status) {
        // Status 1 arrives after start() has been called in doneButtonPressed; finishing here
        // removes the settings screen from the back stack.
        if (status == 1) {
            Intent intent = new Intent(this, ABHRCTrainingMainActivity.class);
            startActivity(intent);
            finish();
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
    public void onAIRBIKEHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus) {
        // The status is read back from the controller instead of using the parameter; value 4
        // closes the screen.
        if(ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4){
            finish();
        }
    }

    @Override
    public void onSpinningBikeStatusChanged(int status) {
            // Counterpart of onAIRBIKEStatusChanged for the spinning bike: status 1 opens
            // ADTrainingMainActivity and finishes this screen.
            if(status == 1){

                Intent intent = new Intent(this,ADTrainingMainActivity.class);
                startActivity(intent);
                finish();
            }
    }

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
    public void onSpinningBikeDidReceiveLogo(int resourceId) {

    }

    @Override
    public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

    }

    public void infoButtonPressed(View view) {
        String ageString = settings.getString("agevalue", "20");
        int age;
        try {
            // Unlike onCreate and doneButtonPressed, a non-numeric or empty age falls back to 20
            // here, because both cases throw NumberFormatException.
            age = Integer.valueOf(ageString);
        }catch (NumberFormatException e){
            age = 20;
        }
        int maxPulse = 220 - 10 - age;
        maxPulsest= 220 - 10 - age;
        infoDialog(String.valueOf(maxPulse));
    }

    private void infoDialog(String MaxHR){

        // A new dialog is built on each press; show() comes before setGravity and the view
        // lookups, and the close button only dismisses the dialog.
        mInfoDialog = new Dialog(this, R.style.TANCStyle);
        mInfoDialog.setContentView(R.layout.phone_hrc_info_dialog);

        mInfoDialog.show();
        mInfoDialog.getWindow().setGravity(Gravity.FILL);

        final TextView mTextView = mInfoDialog.findViewById(R.id.textViewMaxHR);
        final View mCloseButton = mInfoDialog.findViewById(R.id.imageViewClose);

        mTextView.setText(MaxHR);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoDialog.dismiss();
            }
        });

    }

    private boolean isTabletDevice(Context context) {
        // Masks the size bits from screenLayout, so both LARGE and XLARGE count as tablets; this
        // decides page mapping and validation in the keypad and done handlers.
        int layoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);

    }

    /**
     * Builds and shows the preset dialog. The preset and custom OK paths set mPulse and dismiss
     * the dialog, while its close button and a cancel finish the whole activity. The age is fixed
     * when the dialog is built, so every percentage is taken of 220 - age.
     */
    private void HRDialog(final int age){
        mHRSetDialog = new Dialog(this, R.style.TANCStyle2);
        mHRSetDialog.setContentView(R.layout.adhrc_hrcset_dialog);

        ImageView mImageView55 = (ImageView) mHRSetDialog.findViewById(R.id.hrc_55imageView);
        ImageView mImageView65 = (ImageView) mHRSetDialog.findViewById(R.id.hrc_65imageView);
        ImageView mImageView75 = (ImageView) mHRSetDialog.findViewById(R.id.hrc_75imageView);
        final ImageView mImageViewcustom = (ImageView) mHRSetDialog.findViewById(R.id.hrc_customimageView);
        final TextView mTextView55BMP = (TextView) mHRSetDialog.findViewById(R.id.hrc_55_bmptextView);
        final TextView mTextView65BMP = (TextView) mHRSetDialog.findViewById(R.id.hrc_65_bmptextView);
        final TextView mTextView75BMP = (TextView) mHRSetDialog.findViewById(R.id.hrc_75_bmptextView);
        final TextView mTextViewcustomBMP = (TextView) mHRSetDialog.findViewById(R.id.hrc_custom_bmptextView);
        final TextView mTextViewcustom = (TextView) mHRSetDialog.findViewById(R.id.hrc_customtextView);
        final TextView mTextViewcustom2 = (TextView) mHRSetDialog.findViewById(R.id.hrc_custom_bmptextView02);
        ImageButton imageButton01 = (ImageButton) mHRSetDialog.findViewById(R.id.imageButton1);
        imageButton01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Closing the dialog with this button ends the activity, not just the dialog.
                finish();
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
        final ImageView mImageViewinfo = (ImageView) mHRSetDialog.findViewById(R.id.hrc_info_imageView);
        final RelativeLayout mRelativeLayout = (RelativeLayout) mHRSetDialog.findViewById(R.id.numberlayout);
        final ImageView mImageViewinfotext = (ImageView) mHRSetDialog.findViewById(R.id.hrc_infotext_imageView);
        final ImageView mImageViewcancel = (ImageView) mHRSetDialog.findViewById(R.id.hrc_cancel_imageView);
        TextView mTextViewTitle = (TextView) mHRSetDialog.findViewById(R.id.hrc_titletextView);

        final View hrc_layout_02 = (View) mHRSetDialog.findViewById(R.id.hrc_layout_02);
        final View hrc_layout_03 = (View) mHRSetDialog.findViewById(R.id.hrc_layout_03);


        // For age 20 the title and labels show 200, and the three labels show 110, 130 and 150
        // after the int cast truncates the products.
        mTextViewTitle.setText(getString(R.string.your_max_hr) + String.valueOf(MAX_HEART_RATE - age) + " BMP");
        mTextView55BMP.setText(String.valueOf((int)((MAX_HEART_RATE - age) * 0.55 )) + "BMP");
        mTextView65BMP.setText(String.valueOf((int)((MAX_HEART_RATE - age) * 0.65 )) + "BMP");
        mTextView75BMP.setText(String.valueOf((int)((MAX_HEART_RATE - age) * 0.75 )) + "BMP");
        mImageViewinfotext.setVisibility(View.INVISIBLE);
        mImageViewcancel.setVisibility(View.INVISIBLE);

        mHRSetDialog.getWindow().setGravity(Gravity.FILL);
        // The cancel listener is attached after show(); a cancel, such as back while the dialog is
        // up, finishes the activity rather than returning to the main screen.
        mHRSetDialog.show();

        mHRSetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Each preset writes the same value its label shows, refreshes the main screen and closes
        // the dialog.
        mImageView55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.55);
                setDisplayValue();
                mHRSetDialog.dismiss();
            }
        });

        mImageView65.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.65);
                setDisplayValue();
                mHRSetDialog.dismiss();
            }
        });

        mImageView75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPulse = (int) ((MAX_HEART_RATE - age) * 0.75);
                setDisplayValue();
                mHRSetDialog.dismiss();
            }
        });

        // Only reveals the custom keypad and its readouts; no value is set until OK is pressed.
        mImageViewcustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextViewcustomBMP.setVisibility(View.VISIBLE);
                mTextViewcustom.setVisibility(View.VISIBLE);
                mTextViewcustom2.setVisibility(View.INVISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Swaps hrc_layout_02 for hrc_layout_03 and hides the keypad; the cancel image reverses
        // this, except that the keypad stays hidden until custom is pressed again.
        mImageViewinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewcancel.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.INVISIBLE);
                mImageViewinfo.setVisibility(View.INVISIBLE);
                hrc_layout_03.setVisibility(View.VISIBLE);
                hrc_layout_02.setVisibility(View.GONE);


            }
        });

        mImageViewcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageViewinfotext.setVisibility(View.INVISIBLE);
                mImageViewcancel.setVisibility(View.INVISIBLE);
                mImageViewinfo.setVisibility(View.VISIBLE);
                hrc_layout_03.setVisibility(View.GONE);
                hrc_layout_02.setVisibility(View.VISIBLE);


            }
        });

        mNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length includes the trailing "%", so once the readout shows "12%" one more
                // digit is accepted ("123%") and then input stops. The BPM readout uses integer
                // math: age 20 and 65 give 200 * 65 / 100 = 130.
                if(mTextViewcustom.length()<4) {
                    percent = percent + "1";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "2";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }

            }
        });

        mNumber3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "3";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "4";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "5";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "6";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "7";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "8";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mTextViewcustom.length()<4) {
                    percent = percent + "9";
                    mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                    mTextViewcustom.setText(percent + "%");
                }
            }
        });

        mNumber0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A leading zero is ignored
                if(!percent.equals("")) {
                    if(mTextViewcustom.length()<4) {
                        percent = percent + "0";
                        mTextViewcustomBMP.setText(String.valueOf(((MAX_HEART_RATE - age) * Integer.parseInt(percent))/100) + "BMP");
                        mTextViewcustom.setText(percent + "%");
                    }
                }
            }
        });

        // Resets both the digit buffer and the readouts, so OK afterwards shows the minimum
        // warning.
        mNumberx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                percent = "";
                mTextViewcustomBMP.setText( "0BMP");
                mTextViewcustom.setText(0 + "%");
            }
        });

        mNumberok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty buffer is rejected with the minimum warning. Otherwise the target must
                // lie in 30..230: age 20 with 10% gives 20 and is rejected, and 999% gives 1998
                // and is also rejected. Each rejection clears the buffer.
                if(!percent.equals("")) {
                    int tar_hr_percent = Integer.parseInt(percent);
                    int tar_hr = ((MAX_HEART_RATE - age) * tar_hr_percent) / 100;
                    if (tar_hr < 30) {
                        dialog(getString(R.string.min_bpm_must_exceed_30));
                        percent="";
                        mTextViewcustomBMP.setText("0BMP");
                        mTextViewcustom.setText("0%");
                        return;
                    } else if (tar_hr > 230) {
                        dialog(getString(R.string.max_bpm_must_not_exceed_230));
                        percent="";
                        mTextViewcustomBMP.setText("0BMP");
                        mTextViewcustom.setText("0%");
                        return;
                    }

                    // Recomputed from the same buffer with the same formula, so the value equals
                    // tar_hr; note that doneButtonPressed later applies the stricter 31..(210 -
                    // age) range.
                    mPulse = ((MAX_HEART_RATE - age) * Integer.parseInt(percent)) / 100;
                    setDisplayValue();
                    mHRSetDialog.dismiss();
                }else{
                    dialog(getString(R.string.min_bpm_must_exceed_30));
                }
            }
        });
    }

    /**
     * Warning alert with a title and no buttons; it is used by the custom keypad's OK checks.
     */
    protected void dialog(String string) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(string);
        builder.setTitle(R.string.warning);
        builder.create().show();
    }
}
