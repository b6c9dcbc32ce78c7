package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The route screens are started by class name until they are all in the build (see pom.xml).

/**
 * Opens the route screen of the connected machine type: the Google map screens when the extra
 * "mode" is "international", the Baidu map screens when it is "china".
 */
public class Activity_mapmode_china extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen = null;
        if ("china".equals(getIntent().getStringExtra("mode"))) {
            switch (MainActivity.metertype) {
                case 0:
                    screen = "quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIB";
                    break;
                case 1:
                    screen = "quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivity";
                    break;
                case 2:
                    screen = "quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityIR";
                    break;
                case 3:
                    screen = "quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityFiRower";
                    break;
            }
        } else {
            switch (MainActivity.metertype) {
                case 3:
                    screen = "quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityiRower";
                    break;
                case 4:
                    screen = "quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivityAIRBIKE";
                    break;
                default:
                    screen = "quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity";
                    break;
            }
        }
        if (screen != null) {
            startActivity(new Intent().setClassName(this, screen));
        }
        finish();
    }
}
