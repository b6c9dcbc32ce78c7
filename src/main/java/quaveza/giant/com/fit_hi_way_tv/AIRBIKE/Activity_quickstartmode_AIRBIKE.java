package quaveza.giant.com.fit_hi_way_tv.AIRBIKE;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKEHRC.ABHRCTrainingMainActivity;

/**
 * Quick start on the air bike: the air bike workout screen, driven by GCAIRBIKEgBikeController
 * after its quickStartWithDistanceUnit; a quick start sets no target pulse, so the screen shows
 * none, and it ends on Activity_sportresult_airbike.
 */
public class Activity_quickstartmode_AIRBIKE extends ABHRCTrainingMainActivity {
}
