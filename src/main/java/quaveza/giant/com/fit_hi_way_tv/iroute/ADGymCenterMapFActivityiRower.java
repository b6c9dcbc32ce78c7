/*
 * RowerFunction adapts the rower driver to ADFunction, so the inherited code that calls
 * mADFunction drives the rower. When planning reveals the route controls, a driver is created
 * once: it is set to km, put in OtherMode, started, and a one-second refresh timer begins. Before
 * each refresh hands on to the inherited display, it turns the driver's metres into km. Play,
 * pause and stop call the driver besides swapping the buttons.
 */
package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.view.View;

import quaveza.giant.com.fit_hi_way_tv.R;

import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.GCiRowerFunction;

import java.util.Timer;

/**
 * The Google map route ride and race for the rower (MainActivity.metertype 3). The rower's
 * driver speaks the console's commands, so the ride runs as the console's does: the driver is
 * started when the route starts and the screen refreshes from the sport data once a second.
 */
public class ADGymCenterMapFActivityiRower extends ADGymCenterMapFActivity {

    /** The rower's driver in the place of the console's. */
    static class RowerFunction extends ADFunction {
        /**
         * Each adapter owns its own driver, and every override passes the call straight through to
         * it.
         */
        private final GCiRowerFunction mRower = new GCiRowerFunction();

        @Override
        public void SetDistanceType(String DistanceType) {
            mRower.SetDistanceType(DistanceType);
        }

        @Override
        public void OtherMode(int TimeMinute, double Distance, int Calories) {
            mRower.OtherMode(TimeMinute, Distance, Calories);
        }

        @Override
        public void Start() {
            mRower.Start();
        }

        @Override
        public void Pause() {
            mRower.Pause();
        }

        @Override
        public void Stop() {
            mRower.Stop();
        }

        @Override
        public void SetRideLoad(int RideLoad) {
            mRower.SetRideLoad(RideLoad);
        }

        @Override
        public synchronized int getSportStatus() {
            return mRower.getSportStatus();
        }
    }

    @Override
    public void planRouteBtnPressed(View view) {
        super.planRouteBtnPressed(view);
        // The route has started when its controls are shown.
        if (mADFunction == null && rlv002.getVisibility() == View.VISIBLE) {
            bar_img1.setImageResource(R.drawable.quick_tv_27);
            mADFunction = new RowerFunction();
            mADFunction.SetDistanceType("KM");
            mADFunction.OtherMode(0, 0, 0);
            mADFunction.Start();
            mRefreshUI = new Timer();
            // This runs the inherited RefreshUI at once and then every 1000 ms.
            mRefreshUI.schedule(new RefreshUI(), 0, 1000);
        }
    }

    /** The rower counts metres, the screen km: it refreshes from the distance in km. */
    @Override
    void UpdateUI() {
        // For example, 2500 is set to 2.5 while super.UpdateUI runs and then put back to 2500, so
        // other readers of the static field still see metres.
        double metres = ADSportData.Distance;
        ADSportData.Distance = metres / 1000;
        super.UpdateUI();
        ADSportData.Distance = metres;
    }

    @Override
    public void start(View v) {
        bar_img1.setImageResource(R.drawable.quick_tv_27);
        bar_img2.setImageResource(R.drawable.quick_tv_10_1);
        bar_img1.setFocusable(false);
        bar_img2.setFocusable(true);
        // Start, pause and stop rely on planRouteBtnPressed having already created mADFunction.
        mADFunction.Start();
        super.start(v);
    }

    @Override
    public void mButtonPause(View v) {
        bar_img1.setImageResource(R.drawable.quick_tv_9_1);
        bar_img2.setImageResource(R.drawable.quick_tv_28);
        bar_img1.setFocusable(true);
        bar_img2.setFocusable(false);
        mADFunction.Pause();
        super.mButtonPause(v);
    }

    @Override
    public void mButtonStop(View v) {
        rlv002.setVisibility(View.GONE);
        // The driver is stopped and the ride saved here, instead of calling super.
        mADFunction.Stop();
        saveData();
    }
}
