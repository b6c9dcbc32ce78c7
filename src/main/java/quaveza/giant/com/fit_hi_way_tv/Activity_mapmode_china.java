/*
 * Works as a pass-through: it picks a screen class from the mode extra and MainActivity.metertype,
 * starts that screen and finishes at once, so it never stays on the back stack.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivity;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityFiRower;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIB;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIR;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityAIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityiRower;

/**
 * Opens the route screen of the connected machine type: the Google map screens when the extra
 * "mode" is "international", the Baidu map screens when it is "china".
 */
public class Activity_mapmode_china extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> screen = null;
        // Any mode other than "china", a missing one included, takes the international branch.
        if ("china".equals(getIntent().getStringExtra("mode"))) {
            // China maps exist for meter types 0 to 3 only; type 4 or any other type leaves screen
            // null, so nothing opens.
            switch (MainActivity.metertype) {
                case 0:
                    screen = ADGymCenterBaiduMapActivityIB.class;
                    break;
                case 1:
                    screen = ADGymCenterBaiduMapActivity.class;
                    break;
                case 2:
                    screen = ADGymCenterBaiduMapActivityIR.class;
                    break;
                case 3:
                    screen = ADGymCenterBaiduMapActivityFiRower.class;
                    break;
            }
        } else {
            // Types 3 and 4 have their own screens; every other type, 0 to 2 included, opens the
            // shared map screen.
            switch (MainActivity.metertype) {
                case 3:
                    screen = ADGymCenterMapFActivityiRower.class;
                    break;
                case 4:
                    screen = ADGymCenterMapFActivityAIRBIKE.class;
                    break;
                default:
                    screen = ADGymCenterMapFActivity.class;
                    break;
            }
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        // finish() runs in every case, even when no screen was found.
        finish();
    }
}
