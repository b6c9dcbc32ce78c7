/*
 * Shows a cover-flow carousel of twelve workout-profile images and lets the user pick one for a
 * console program. The activity connects the console through an ADFunction bound to the Bluetooth
 * service held by ContentFragment. Carousel callbacks feed the tile index into a Handler that
 * updates the caption. A click on the top tile disconnects the console, opens
 * ADProgramSettingActivity with that index as the "profile" extra, and finishes this screen. The
 * images and mString arrays are parallel, so one index picks both the picture and its caption.
 */
package quaveza.giant.com.fit_hi_way_tv.iconsoleprogram;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;

/**
 * Used for select program
 */
public class ADSelectProgram extends Activity {

    ADBluetoothService mADBluetoothService;
    ADFunction mADFunction;
    TextView mTextView;
    private CoverFlowOpenGL mCoverFlow;
    int select = 0;

    /**
     * Runs on the thread that built the activity; msg.obj carries the tile index as a decimal
     * string, which is parsed back to pick the caption from mString, e.g. "3" shows "Peak Hill".
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mTextView.setText(mString[Integer.parseInt((String) msg.obj)]);
        }
    };

    /**
     * Starting tile index; 4 puts "Hill Cliff" on top when the carousel first appears.
     */
    int mSelectposition = 4;
    Integer[] images = {
            R.drawable.program_profile_peak,
            R.drawable.program_profile_longitudinal_valley,
            R.drawable.program_profile_valley,
            R.drawable.program_profile_peak_hill,
            R.drawable.program_profile_hill_cliff,
            R.drawable.program_profile_high_land,
            R.drawable.program_profile_canyon,
            R.drawable.program_profile_hill_valley,
            R.drawable.program_profile_hills,
            R.drawable.program_profile_mountain,
            R.drawable.program_profile_high_land_valley,
            R.drawable.program_profile_high_land_longitudinal_valley};

    String[] mString = {"Peak", "Longitudinal Valley", "Valley", "Peak Hill", "Hill Cliff", "High Land",
            "Canyon", "Hill Valley", "Hills", "Mountain", "High Land Valley", "High Land Longitudinal Valley"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_adselect_program);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }

        // The console link opened here stays up until a tile is chosen, when iConsoleDisconnect
        // runs before the settings screen starts.
        mADFunction = new ADFunction();
        mADBluetoothService = ContentFragment.mADBluetoothService;
        mADFunction.SetADFunction(mADBluetoothService);
        mADFunction.iConsoleConnect();

        mCoverFlow = (CoverFlowOpenGL) findViewById(R.id.coverFlowOpenGL1);
        mCoverFlow.setCoverFlowListener(new CoverFlowOpenGL.CoverFlowListener() {

            @Override
            public int getCount(CoverFlowOpenGL view) {
                return images.length;
            }

            @Override
            public Bitmap getImage(CoverFlowOpenGL anotherCoverFlow, int position) {
                // Bounds are checked against mString, which holds the same twelve entries as
                // images; an out-of-range position yields no bitmap.
                if (position >= 0 && position < mString.length)
                    return BitmapFactory.decodeResource(getResources(), images[position]);
                else
                    return null;
            }

            @Override
            public void tileOnTop(CoverFlowOpenGL view, int position) {
                if (position >= 0 && position < mString.length) {
                    // Posting through mHandler rather than setting the text here keeps the caption
                    // update on the handler's thread.
                    mHandler.obtainMessage(0, String.valueOf(position)).sendToTarget();
                    System.out.println("AAA" + position);
                }
            }

            @Override
            public void topTileClicked(CoverFlowOpenGL view, int position) {
                System.out.println("BBB" + position);
                if (position >= 0 && position < mString.length) {
                    if (position != mSelectposition) {

                        mCoverFlow.setSelection(position);

                        mSelectposition = position;
                        select = 0;
                    }
                    // After the block above, mSelectposition always equals position, so every
                    // in-range click reaches this branch and leaves the screen.
                    if (mSelectposition == position) {
                        mADFunction.iConsoleDisconnect();
                        Toast.makeText(getApplicationContext(),
                                String.valueOf(position),
                                Toast.LENGTH_SHORT).show();

                        /**顯示Program設定頁面*/
                        Intent mIntentADProgramPage = new Intent(ADSelectProgram.this, ADProgramSettingActivity.class);
                        Bundle mBundle = new Bundle();
                        // The receiving screen gets the index into images and mString, not the
                        // caption text.
                        mBundle.putInt("profile", position);
                        mIntentADProgramPage.putExtras(mBundle);
                        ADSelectProgram.this.startActivity(mIntentADProgramPage);
                        ADSelectProgram.this.finish();
                        System.gc();
                    }
                }
            }
        });

        mCoverFlow.setSelection(mSelectposition);
        mTextView = (TextView) findViewById(R.id.textView2);

    }

    @Override
    public void onBackPressed() {
        finish();
        System.gc();
    }
}
