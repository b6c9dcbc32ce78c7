/*
 * Shuts the app down in a fixed order: it stops the two Bluetooth services, then drops the GATT
 * link held in ActivityFunctionPicker's static fields, then ends the task. Each step runs in
 * onCreate, so the screen is never really used. relaunchOnExit is the only state that decides
 * whether the task is also restarted.
 */
package quaveza.giant.com.fit_hi_way_tv.Exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * Shuts down the Bluetooth services and GATT link, then finishes this task; when relaunchOnExit is 1 the
 * app is relaunched from its launch activity instead of only closing.
 */
public class ExitActivity extends Activity {

    /**
     * Only the value 1 asks for a relaunch, and any other value just closes the app. It is reset
     * to 0 when used, so one request covers one exit.
     */
    public static int relaunchOnExit = 0;
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //注销
        if (MainActivity.currentapiVersion >= 18){
            Intent gattServiceIntent = new Intent();
            gattServiceIntent.setAction("com.cynovia.cyapi.ADBluetoothService");
            gattServiceIntent.setPackage(getPackageName());
            stopService(gattServiceIntent);

            Intent gattServiceIntent01 = new Intent();
            gattServiceIntent01.setAction("com.issc.impl.LeService");
            gattServiceIntent01.setPackage(getPackageName());
            stopService(gattServiceIntent01);
        }
        // The link to ActivityFunctionPicker.mDevice is disconnected before it is closed. The
        // static reference is then cleared, so later code finds no live service.
        if(ActivityFunctionPicker.mService != null){
            ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
            ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
        }
        ActivityFunctionPicker.mService=null;
        finish();
        //結束 activities stack
        if(relaunchOnExit==1){
            relaunchOnExit = 0;
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // CLEAR_TOP removes any activities above the launch activity if it is already in the
            // task. The extra "ABC" hands it the value 0.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("ABC", 0);
            startActivity(i);
            finish();
            // finishAffinity exists only from API 16, so on older devices only this activity
            // finishes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
        }else{
            finishAffinity();
        }

    }
}
