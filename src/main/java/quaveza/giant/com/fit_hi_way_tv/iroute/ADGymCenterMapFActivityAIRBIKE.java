/*
 * The air bike controller is a singleton. This screen registers as its listener on resume and
 * drops that on pause, so controller callbacks reach the screen only while it is in front. Once
 * the inherited planning shows the route controls, the controller is started. The play, pause and
 * stop buttons each drive the controller first. The ride ends by way of the status callback, which
 * captures the screen for the result, and sport data past the route's length stops the controller.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.view.View;

import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADSportData;

/**
 * The Google map route ride and race for the air bike (MainActivity.metertype 4). The air bike's
 * controller works as the spinning bike's does, so the ride runs as the spinning bike's: its
 * callbacks go to the spinning bike's handlers of this screen.
 */
public class ADGymCenterMapFActivityAIRBIKE extends ADGymCenterMapFActivity implements GCAIRBIKEActionListener {

    @Override
    protected void onResume() {
        super.onResume();
        GCAIRBIKEgBikeController.getInstance().setActionListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is cleared so that no callbacks reach a paused screen; onResume sets it
        // again.
        GCAIRBIKEgBikeController.getInstance().setActionListener(null);
    }

    @Override
    public void planRouteBtnPressed(View view) {
        super.planRouteBtnPressed(view);
        // The route has started when its controls are shown.
        if (rlv002.getVisibility() == View.VISIBLE) {
            GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
            // The four zeros are passed as given. The last argument is the stored
            // gearRatioNum_airbike, or 1 when none is saved.
            GCAIRBIKEgBikeController.getInstance().start(0, 0, 0, 0, settings.getFloat("gearRatioNum_airbike", 1));
            bar_img1.setImageResource(R.drawable.quick_tv_27);
        }
    }

    @Override
    public void start(View v) {
        // The controller resumes first. Then the buttons swap, so that play shows the running
        // image and loses focus while pause takes focus.
        GCAIRBIKEgBikeController.getInstance().resumeStart();
        bar_img1.setImageResource(R.drawable.quick_tv_27);
        bar_img2.setImageResource(R.drawable.quick_tv_10_1);
        bar_img1.setFocusable(false);
        bar_img2.setFocusable(true);
        super.start(v);
    }

    @Override
    public void mButtonPause(View v) {
        // The controller pauses first. Then the buttons swap back, so that play takes focus again.
        GCAIRBIKEgBikeController.getInstance().pause();
        bar_img1.setImageResource(R.drawable.quick_tv_9_1);
        bar_img2.setImageResource(R.drawable.quick_tv_28);
        bar_img1.setFocusable(true);
        bar_img2.setFocusable(false);
        super.mButtonPause(v);
    }

    @Override
    public void mButtonStop(View v) {
        // Unlike start and pause, this does not call super. It only hides the route controls and
        // stops the controller, and this class opens the result only from onAIRBIKEStatusChanged.
        rlv002.setVisibility(View.GONE);
        GCAIRBIKEgBikeController.getInstance().stop();
    }

    @Override
    public void onAIRBIKEConnectionStatusChanged(int status) {
    }

    /** Status 0 ends the ride and opens the result with the map. */
    @Override
    public void onAIRBIKEStatusChanged(int status) {
        // The check reads the controller's current status, not the value passed in.
        if (GCAIRBIKEgBikeController.getInstance().getSpinningBikeStatus() == 0) {
            captureScreenIB();
        }
    }

    @Override
    public void onAIRBIKEHeartRateModeEnableChange(boolean enable) {
        onSpinningBikeHeartRateModeEnableChange(enable);
    }

    @Override
    public void onAIRBIKEDidReceiveLogo(int logoData) {
        onSpinningBikeDidReceiveLogo(logoData);
    }

    /** At the route's end the air bike is stopped, which ends the ride. */
    @Override
    public void onAIRBIKEDidReceiveSportData(ADSportData data) {
        // For example, with a total of 12.0, a reported distance of 12.0 or more stops the
        // controller. The sample is still forwarded afterwards, so the screen shows the final
        // reading.
        if (data.getDistance() >= mMapUtility.getTotalDistance()) {
            GCAIRBIKEgBikeController.getInstance().stop();
        }
        onSpinningBikeDidReceiveSportData(data);
    }

    @Override
    public void onAIRBIKEPlusExceedTarget() {
        onSpinningBikePlusExceedTarget();
    }

    @Override
    public void onAIRBIKEPlusLowerThanTarget() {
        onSpinningBikePlusLowerThanTarget();
    }

    @Override
    public void onAIRBIKEPlusExceedTargetMinus10() {
        onSpinningBikePlusExceedTargetMinus10();
    }

    @Override
    public void onAIRBIKEPlusLowerThanTargetMinus10() {
        onSpinningBikePlusLowerThanTargetMinus10();
    }
}
