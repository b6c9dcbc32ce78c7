/*
 * Inherits the whole spinning-bike race screen and overrides only its five controller hooks. Every
 * start, resume, pause, stop and status poll therefore goes to the GCAIRBIKEgBikeController
 * singleton instead.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import com.api.GCAIRBIKEgBikeController;

/**
 * The air bike's race on a Baidu map (the room starts it for map type 1). The air bike's
 * controller works as the spinning bike's, so the race runs as the spinning bike's with the ride's
 * controller calls sent to the air bike's controller; the sport data the ride reads is shared.
 */
public class ADGymCenterBaiduMapActivityAIRBIKEF extends ADGymCenterBaiduMapActivityIBF {

    @Override
    void bikeStart() {
        GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
        // The ratio is the saved "gearRatioNum_airbike", or 1 when it was never set; the first
        // four start arguments are always 0.
        GCAIRBIKEgBikeController.getInstance().start(0, 0, 0, 0, settings.getFloat("gearRatioNum_airbike", 1));
    }

    @Override
    void bikeResume() {
        GCAIRBIKEgBikeController.getInstance().resumeStart();
    }

    @Override
    void bikePause() {
        GCAIRBIKEgBikeController.getInstance().pause();
    }

    @Override
    void bikeStop() {
        GCAIRBIKEgBikeController.getInstance().stop();
    }

    @Override
    int bikeStatus() {
        return GCAIRBIKEgBikeController.getInstance().getSpinningBikeStatus();
    }
}
