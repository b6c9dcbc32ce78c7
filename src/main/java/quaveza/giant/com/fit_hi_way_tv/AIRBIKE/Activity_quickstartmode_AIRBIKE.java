/*
 * Reuses the heart rate training main screen as it is and only presses its Start bar as soon as
 * the screen is built.
 */
package quaveza.giant.com.fit_hi_way_tv.AIRBIKE;

import android.os.Bundle;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC.ABHRCTrainingMainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * Quick start on the air bike: the air bike workout screen, driven by GCAIRBIKEgBikeController
 * after its quickStartWithDistanceUnit; a quick start sets no target pulse, so the screen shows
 * none, and it ends on Activity_sportresult_airbike.
 */
public class Activity_quickstartmode_AIRBIKE extends ABHRCTrainingMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the layout and its listeners, so the click can only come after it.
        super.onCreate(savedInstanceState);
        // The machine already runs: the bars take the state that Start leaves (Pause and Stop on);
        // its resumeStart leaves a running machine as it is.
        findViewById(R.id.llStart).performClick();
    }
}
