/*
 * Lets the user pick a height and a weight with four NumberPickers and hands the choice back to
 * the calling activity as two strings in the result Intent. The stored preference view_km picks
 * one of two picker layouts. When it is 0, each value is a hundreds picker plus a two-digit
 * picker. Otherwise, height is a whole picker plus a single-digit picker joined with a dot.
 * Value-change listeners copy each picker into the nbvalue fields, scroll listeners narrow the
 * second picker's range based on the first, and the confirm button turns those fields into
 * strings; cancel and the back key return empty strings, and D-pad left and right pass
 * focusability around the pickers and buttons in a ring.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class Activity_height_weight extends AppCompatActivity {
    /**
     * nb7 and nb8 hold the height, nb9 and nb10 the weight; in each pair the first picker is the
     * leading part and the second the trailing part.
     */
    NumberPicker nb7, nb8, nb9, nb10;
    Button button001, button002;
    LinearLayout check_height_weight;

    /**
     * Mirror the pickers' current values, since the confirm handler reads these fields rather than
     * the pickers; nbvalue1 and nbvalue2 are height, nbvalue4 and nbvalue5 weight.
     */
    int nbvalue1, nbvalue2, nbvalue3, nbvalue4, nbvalue5, nbvalue6;
    /**
     * Filled only by the confirm button, right before they go into the result bundle.
     */
    String height, weight;

    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_weight);

        check_height_weight = (LinearLayout) findViewById(R.id.check_height_weight);

        // Opened in private mode (0); the view_km key read from it decides the layout of every
        // block below and of the confirm handler, with 0 and a missing key both meaning the
        // hundreds-digit layout.
        settings = getSharedPreferences("Fit_HI_WAY", 0);
        // KeepScreenAlwaysOn
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // nbvalue1 (身高 公分, 英呎第一位)              = 公里:1       英:6
        // nbvalue2 (身高 公分第二位, 英呎第二位)       = 公里:60      英:0
        // nbvalue3 (身高 公分第三位, 英呎第三位)       = 公里:0       英:0
        // nbvalue4 (體重 公斤第一位, 英磅第一位)       = 公里:0       英:1
        // nbvalue5 (體重 公斤第二位, 英磅第二位)       = 公里:60      英:60
        // nbvalue6 (體重 公斤第三位, 英磅第三位)       = 公里:0       英:0

        // 公里
        if(settings.getInt("view_km", 0)==0){
            // These starting values must match the setValue calls on the pickers below, because
            // the value-change listeners fire only when the user moves a picker; left untouched, 1
            // and 60 confirm as "160".
            nbvalue1=1; nbvalue2=60; nbvalue3=0;
        }
        else{
            // Matches nb7 at 6 and nb8 at 0, which confirm as "6.0".
            nbvalue1=6; nbvalue2=0; nbvalue3=0;
        }

        if(settings.getInt("view_km", 0)==0){
            // With nb9 at 0 and nb10 at 60 the weight confirms as "60".
            nbvalue4=0; nbvalue5=60; nbvalue6=0;
        }
        else{
            // nb9 at 1 and nb10 at 60 confirm as "160".
            nbvalue4=1; nbvalue5=60; nbvalue6=0;
        }

        //---------------------------------------------身高
        nb7 = (NumberPicker) findViewById(R.id.nb7);
        // 公里
        if(settings.getInt("view_km", 0)==0){
            // Hundreds digit of the height, 0 to 2, starting at 1 to match nbvalue1.
            nb7.setMaxValue(2);
            nb7.setMinValue(0);
            nb7.setValue(1);
            nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue1 = newVal;
                }
            });
            // nb8 is assigned further down, but this listener only runs once the user scrolls, by
            // which time nb8 exists.
            nb7.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // Caps the height at 260 when the hundreds digit is 2 and floors it at 60 when
                    // that digit is 0, so reachable heights run from 60 to 260; for example nb7 at
                    // 2 with nb8 at 80 clamps nb8 to 60.
                    if (nbvalue1==2) {
                        nb8.setMaxValue(60);
                    }
                    else{
                        nb8.setMaxValue(99);
                    }

                    if (nbvalue1==0) {
                        nb8.setMinValue(60);
                    }
                    else{
                        nb8.setMinValue(0);
                    }
                    // Re-reads nb8 because narrowing its range can move its value without going
                    // through the value-change listener, which would leave nbvalue2 out of step
                    // with the picker.
                    nbvalue2 = nb8.getValue();
                }
            });

            nb8 = (NumberPicker) findViewById(R.id.nb8);
            nb8.setMaxValue(99);
            nb8.setMinValue(0);
            nb8.setValue(60);
            nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue2 = newVal;
                }
            });
            // Repeats the clamp from nb7's listener when nb8 itself is scrolled, based on the
            // hundreds digit held in nbvalue1.
            nb8.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    if (nbvalue1==2) {
                        nb8.setMaxValue(60);
                    }
                    else{
                        nb8.setMaxValue(99);
                    }

                    if (nbvalue1==0) {
                        nb8.setMinValue(60);
                    }
                    else{
                        nb8.setMinValue(0);
                    }
                }
            });
        }
        else { // 英
            // Here the height is a whole part from 3 to 10 on nb7 plus a single digit from 0 to 9
            // on nb8, starting at 6 and 0.
            nb7.setMaxValue(10);
            nb7.setMinValue(3);
            nb7.setValue(6);
            nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue1 = newVal;
                }
            });
            nb7.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // In this layout both scroll listeners only reset nb8 to 0..9; its range does
                    // not depend on nb7.
                    nb8.setMaxValue(9);
                    nb8.setMinValue(0);
                }
            });

            nb8 = (NumberPicker) findViewById(R.id.nb8);
            nb8.setMaxValue(9);
            nb8.setMinValue(0);
            nb8.setValue(0);
            nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue2 = newVal;
                }
            });
            nb8.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    nb8.setMaxValue(9);
                    nb8.setMinValue(0);
                }
            });
        }

        //---------------------------------------------體重
        nb9 = (NumberPicker) findViewById(R.id.nb9);
        // 公里
        if(settings.getInt("view_km", 0)==0){
            // Hundreds digit of the weight, 0 to 2, starting at 0 to match nbvalue4.
            nb9.setMaxValue(2);
            nb9.setMinValue(0);
            nb9.setValue(0);
            nb9.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue4 = newVal;
                }
            });
            nb9.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // Both branches set the maximum to 99, so only the minimum depends on the
                    // hundreds digit: 30 when it is 0, otherwise 0, giving weights from 30 to 299.
                    if (nbvalue4==2) {
                        nb10.setMaxValue(99);
                    }
                    else{
                        nb10.setMaxValue(99);
                    }

                    if (nbvalue4==0) {
                        nb10.setMinValue(30);
                    }
                    else{
                        nb10.setMinValue(0);
                    }
                    // Same re-read as for height, keeping nbvalue5 in step if raising the minimum
                    // to 30 moved nb10.
                    nbvalue5 = nb10.getValue();
                }
            });

            // Starts at 60 to match nbvalue5; the floor of 30 is applied only once a scroll
            // listener fires, so until then nb10 still offers 0 to 29.
            nb10 = (NumberPicker) findViewById(R.id.nb10);
            nb10.setMaxValue(99);
            nb10.setMinValue(0);
            nb10.setValue(60);
            nb10.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue5 = newVal;
                }
            });
            // Re-applies the floor from nbvalue4 when nb10 itself is scrolled.
            nb10.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    if (nbvalue4==2) {
                        nb10.setMaxValue(99);
                    }
                    else{
                        nb10.setMaxValue(99);
                    }

                    if (nbvalue4==0) {
                        nb10.setMinValue(30);
                    }
                    else{
                        nb10.setMinValue(0);
                    }
                }
            });
        }
        else { // 英
            // Hundreds digit 0 to 3 starting at 1; with nb10 at 60 the default is 160, and after
            // clamping the reachable range is 30 to 399.
            nb9.setMaxValue(3);
            nb9.setMinValue(0);
            nb9.setValue(1);
            nb9.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue4 = newVal;
                }
            });
            nb9.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // The maximum is 99 in both branches; only the floor of 30 for a zero hundreds
                    // digit has an effect.
                    if (nbvalue4==3) {
                        nb10.setMaxValue(99);
                    }
                    else{
                        nb10.setMaxValue(99);
                    }

                    if (nbvalue4==0) {
                        nb10.setMinValue(30);
                    }
                    else{
                        nb10.setMinValue(0);
                    }
                    nbvalue5 = nb10.getValue();
                }
            });

            nb10 = (NumberPicker) findViewById(R.id.nb10);
            nb10.setMaxValue(99);
            nb10.setMinValue(0);
            nb10.setValue(60);
            nb10.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue5 = newVal;
                }
            });
            nb10.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    if (nbvalue4==3) {
                        nb10.setMaxValue(99);
                    }
                    else{
                        nb10.setMaxValue(99);
                    }

                    if (nbvalue4==0) {
                        nb10.setMinValue(30);
                    }
                    else{
                        nb10.setMinValue(0);
                    }
                }
            });
        }

        // Confirm builds the two strings from the nbvalue fields, not from the pickers, and
        // returns them to the caller.
        button001 = (Button) findViewById(R.id.button001);
        button001.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check_height_weight.setVisibility(View.GONE);

                // 帶多筆資料
                if(settings.getInt("view_km", 0)==0){
                    // A zero hundreds digit is dropped, so 0 and 75 give "75" rather than "075".
                    if(nbvalue1==0){ // 身高 < 100
                        height = "" + nbvalue2;
                    }
                    else{           // 身高 > 99
                        // The zero pad keeps the trailing part two digits wide: 1 and 5 give
                        // "105", and 1 and 60 give "160".
                        height = "" + nbvalue1 + (nbvalue2 < 10 ? "0" : "") + nbvalue2;
                    }

                    if(nbvalue4==0){ // 體重 < 100
                        weight = "" + nbvalue5;
                    }
                    else{           // 體重 > 99
                        weight = "" + nbvalue4 + (nbvalue5 < 10 ? "0" : "") + nbvalue5;
                    }
                }
                else {
                    // Both branches build the same dotted form, whole part then the single digit,
                    // so 5 and 9 give "5.9".
                    if(nbvalue1==0){
                        height = "" + nbvalue1 + "." + nbvalue2;
                    }
                    else{
                        height = "" + nbvalue1 + "." + nbvalue2;
                    }

                    // Weight follows the same hundreds-plus-two-digits rule as the other layout,
                    // so 2 and 3 give "203".
                    if(nbvalue4==0){ // 體重 < 100
                        weight = "" + nbvalue5;
                    }
                    else{           // 體重 > 99
                        weight = "" + nbvalue4 + (nbvalue5 < 10 ? "0" : "") + nbvalue5;
                    }
                }

                // The caller reads the keys height and weight from the result extras; both are
                // non-empty only on this path.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 寫入bundle
                bundle.putString("height", height);
                bundle.putString("weight", weight);
                // bundle塞到intent
                intent.putExtras(bundle);
                // 設定resultCode是RESULT_OK
                setResult(RESULT_OK, intent);
                // 結束這個Activity
                finish();
            }
        });

        // Cancel returns empty strings under the same RESULT_OK code, so the caller can tell a
        // cancel from a choice only by the empty values.
        button002 = (Button) findViewById(R.id.button002);
        button002.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 帶多筆資料
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 寫入bundle
                bundle.putString("height", "");
                bundle.putString("weight", "");
                // bundle塞到intent
                intent.putExtras(bundle);
                // 設定resultCode是RESULT_OK
                setResult(RESULT_OK, intent);
                // 結束這個Activity
                finish();
            }
        });


        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // focus stays on the pickers themselves for the D-pad handling below.
        nb7.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        nb8.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        nb9.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        nb10.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including the ones handled here, is still passed to the superclass at the
        // end.
        switch (keyCode) {
            // Sets the same empty result as the cancel button but does not call finish; closing is
            // left to the superclass's default back handling.
            case KeyEvent.KEYCODE_BACK:
                // 帶多筆資料
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 寫入bundle
                bundle.putString("height", "");
                bundle.putString("weight", "");
                // bundle塞到intent
                intent.putExtras(bundle);
                // 設定resultCode是RESULT_OK
                setResult(RESULT_OK, intent);
                break;
            // Views are checked in the fixed order nb7, nb8, nb9, nb10, button001, button002, and
            // the first one that still reports something focusable counts as current; left makes
            // its neighbour focusable and switches the current one off, walking the ring nb7,
            // button001, button002, nb10, nb9, nb8 and back to nb7.
            case KeyEvent.KEYCODE_DPAD_LEFT://手机左键
                if(nb7.hasFocusable()) {
                    button001.setFocusable(true);
                    nb7.setFocusable(false);
                }
                else if(nb8.hasFocusable()) {
                    nb7.setFocusable(true);
                    nb8.setFocusable(false);
                }
                else if(nb9.hasFocusable()) {
                    nb8.setFocusable(true);
                    nb9.setFocusable(false);
                }
                else if(nb10.hasFocusable()) {
                    nb9.setFocusable(true);
                    nb10.setFocusable(false);
                }
                else if(button001.hasFocusable()) {
                    button002.setFocusable(true);
                    button001.setFocusable(false);
                }
                else if(button002.hasFocusable()) {
                    nb10.setFocusable(true);
                    button002.setFocusable(false);
                }
                break;
            // Right walks the same ring the other way: nb7, nb8, nb9, nb10, button002, button001,
            // then nb7 again; for example, with nb10 current, button002 becomes focusable and nb10
            // stops being focusable.
            case KeyEvent.KEYCODE_DPAD_RIGHT://手机右键
                if(nb7.hasFocusable()) {
                    nb8.setFocusable(true);
                    nb7.setFocusable(false);
                }
                else if(nb8.hasFocusable()) {
                    nb9.setFocusable(true);
                    nb8.setFocusable(false);
                }
                else if(nb9.hasFocusable()) {
                    nb10.setFocusable(true);
                    nb9.setFocusable(false);
                }
                else if(nb10.hasFocusable()) {
                    button002.setFocusable(true);
                    nb10.setFocusable(false);
                }
                else if(button001.hasFocusable()) {
                    nb7.setFocusable(true);
                    button001.setFocusable(false);
                }
                else if(button002.hasFocusable()) {
                    button001.setFocusable(true);
                    button002.setFocusable(false);
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
