/*
 * Collects a number from the user one digit at a time and returns it to the calling activity as a
 * string result. The stored preference "gonumberpicker" chooses which of three panels is shown:
 * calories, heart rate or distance. For distance, MainActivity.metertype chooses between two
 * standard digit pickers and a three-digit iRower row. Each NumberPicker listener copies its value
 * into an int field, and the panel's confirm button joins those fields into a decimal string,
 * stores it in the result Intent under the panel's key and finishes. onKeyDown returns "0" for the
 * active panel on Back, and on left/right it moves the focusable flag around a fixed ring of
 * pickers and the confirm button.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Started for a result. Each exit this class triggers calls setResult(RESULT_OK, ...) with one
 * string extra, data_cal, data_heart or data_distance, and then finish().
 */
public class Activity_custom_numberpicker extends AppCompatActivity {
  /**
   * Private "Fit_HI_WAY" preferences, read here for gonumberpicker, view_km and view_cal and never
   * written.
   */
  SharedPreferences settings;

  /**
   * Digit mirrors for the pickers: 1-3 are hundreds/tens/units of calories, 4-5 tens/units of
   * distance, 6-8 hundreds/tens/units of heart rate. They start at 0, like the pickers' initial
   * setValue(0), so an untouched picker contributes 0.
   */
  int nbvalue1, nbvalue2, nbvalue3, nbvalue4, nbvalue5, nbvalue6, nbvalue7, nbvalue8;
  /**
   * iRowerNBPvalue3..5 hold the hundreds, tens and units that the iRower confirm button joins.
   */
  int iRowerNBPvalue1,iRowerNBPvalue2,iRowerNBPvalue3,iRowerNBPvalue4,iRowerNBPvalue5;
  int nbvalue10, nbvalue11, nbvalue12, nbvalue13, nbvalue14, nbvalue15;
  private NumberPicker nb1,nb2,nb3,nb4,nb5,nb6,nb7,nb8,iRowerNBP1,iRowerNBP2,iRowerNBP3,iRowerNBP4,iRowerNBP5;
  private LinearLayout inputcalories;
  private LinearLayout inputheart;
  private LinearLayout inputdistance;
  RelativeLayout iRowerDistancRl;
  Button iRowerDistanceBtn;


  String data_cal;
  String data_heart;
  String data_distance;
  private Button btn_cal,btn_heart,btn_distance;

  private TextView textView74,textView264,tv1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_numberpicker);
    //---清除螢幕黑屏的旗標
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Must be assigned before the label and panel choices below, and before onKeyDown, because all
    // of them read it.
    settings = this.getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
    inputcalories = (LinearLayout)findViewById(R.id.check_cal);
    inputheart = (LinearLayout)findViewById(R.id.check_heart);
    inputdistance = (LinearLayout)findViewById(R.id.check_km);
    textView74 = (TextView)findViewById(R.id.textView74);
    textView264 = (TextView)findViewById(R.id.textView264);
    tv1 = (TextView)findViewById(R.id.tv1);
    btn_cal = (Button) findViewById(R.id.bt1);
    btn_heart = (Button) findViewById(R.id.button13);
    btn_distance = (Button) findViewById(R.id.button12);
    iRowerDistancRl = findViewById(R.id.iRowerDistancRl);

    // First calories digit. The confirm handler treats it as hundreds, so each picker holds one
    // decimal digit, 0..9.
    nb1=(NumberPicker) findViewById(R.id.nb1);
    nb1.setMaxValue(9); //週期最大值為9
    nb1.setMinValue(0); //週期最小值為0
    nb1.setValue(0);    //預設值為0
    // The listener only mirrors the new value. The result is built from these fields, never from
    // getValue().
    nb1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue1 = newVal;
      }
    });

    nb2=(NumberPicker) findViewById(R.id.nb2);
    nb2.setMaxValue(9); //週期最大值為9
    nb2.setMinValue(0); //週期最小值為0
    nb2.setValue(0);    //預設值為0
    nb2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue2 = newVal;

      }
    });

    nb3=(NumberPicker) findViewById(R.id.nb3);
    nb3.setMaxValue(9); //週期最大值為9
    nb3.setMinValue(0); //週期最小值為0
    nb3.setValue(0);    //預設值為0
    nb3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue3 = newVal;

      }
    });

    nb4=(NumberPicker) findViewById(R.id.nb4);
    nb4.setMaxValue(9); //週期最大值為9
    nb4.setMinValue(0); //週期最小值為0
    nb4.setValue(0);    //預設值為0
    nb4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue4 = newVal;

      }
    });

    nb5=(NumberPicker) findViewById(R.id.nb5);
    nb5.setMaxValue(9); //週期最大值為9
    nb5.setMinValue(0); //週期最小值為0
    nb5.setValue(0);    //預設值為0
    nb5.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue5 = newVal;

      }
    });

    // The heart hundreds digit stops at 2, so the heart result can range from "0" to "299".
    nb6=(NumberPicker) findViewById(R.id.nb6);
    nb6.setMaxValue(2); //週期最大值為2
    nb6.setMinValue(0); //週期最小值為0
    nb6.setValue(0);    //預設值為0
    nb6.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue6 = newVal;

      }
    });

    nb7=(NumberPicker) findViewById(R.id.nb7);
    nb7.setMaxValue(9); //週期最大值為9
    nb7.setMinValue(0); //週期最小值為0
    nb7.setValue(0);    //預設值為0
    nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue7 = newVal;

      }
    });

    nb8=(NumberPicker) findViewById(R.id.nb8);
    nb8.setMaxValue(9); //週期最大值為9
    nb8.setMinValue(0); //週期最小值為0
    nb8.setValue(0);    //預設值為0
    nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        nbvalue8 = newVal;

      }
    });
    // With metertype 3 the distance label is written to textView74, otherwise to textView264.
    // view_km equal to 0 picks the first string of each pair and any other value picks the second.
    if (MainActivity.metertype == 3){
      if (settings.getInt("view_km",0) == 0) {
        textView74.setText(getResources().getString(R.string.custommode1_txt29));
      }else {
        textView74.setText(getResources().getString(R.string.custommode1_txt30));
      }
    }else {
      if (settings.getInt("view_km", 0) == 0) {
        textView264.setText(getResources().getString(R.string.custommode1_txt14));
      } else {
        textView264.setText(getResources().getString(R.string.custommode1_txt27));
      }
    }
    // view_cal equal to 0 picks the first label string for tv1, and any other value picks the
    // second.
    if (settings.getInt("view_cal",0) == 0){
      tv1.setText(getResources().getString(R.string.custommode1_txt12_1));
    }else {
      tv1.setText(getResources().getString(R.string.systemset_txt18));
    }

    //------iROWER distance picker-----
    iRowerNBP1 = findViewById(R.id.iRowerNBP1);
    // The iRower row uses the same 0..9 digit setup as the standard pickers.
    iRowerNBP1.setMaxValue(9); //週期最大值為9
    iRowerNBP1.setMinValue(0); //週期最小值為0
    iRowerNBP1.setValue(0);    //預設值為0
    iRowerNBP1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        iRowerNBPvalue1 = newVal;

      }
    });

    iRowerNBP2 = findViewById(R.id.iRowerNBP2);
    iRowerNBP2.setMaxValue(9); //週期最大值為9
    iRowerNBP2.setMinValue(0); //週期最小值為0
    iRowerNBP2.setValue(0);    //預設值為0
    iRowerNBP2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        iRowerNBPvalue2 = newVal;

      }
    });

    iRowerNBP3 = findViewById(R.id.iRowerNBP3);
    iRowerNBP3.setMaxValue(9); //週期最大值為9
    iRowerNBP3.setMinValue(0); //週期最小值為0
    iRowerNBP3.setValue(0);    //預設值為0
    iRowerNBP3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        iRowerNBPvalue3 = newVal;

      }
    });

    iRowerNBP4 = findViewById(R.id.iRowerNBP4);
    iRowerNBP4.setMaxValue(9); //週期最大值為9
    iRowerNBP4.setMinValue(0); //週期最小值為0
    iRowerNBP4.setValue(0);    //預設值為0
    iRowerNBP4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        iRowerNBPvalue4 = newVal;

      }
    });

    iRowerNBP5 = findViewById(R.id.iRowerNBP5);
    iRowerNBP5.setMaxValue(9); //週期最大值為9
    iRowerNBP5.setMinValue(0); //週期最小值為0
    iRowerNBP5.setValue(0);    //預設值為0
    iRowerNBP5.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        iRowerNBPvalue5 = newVal;

      }
    });

    // Only the panel matching the stored string is made visible, and its first ring control is
    // made focusable as the starting point for onKeyDown. If the string matches none of the three,
    // no panel is shown and no picker is made focusable here.
    if(settings.getString("gonumberpicker","").equals("cal")){
      inputcalories.setVisibility(View.VISIBLE);
      nb1.setFocusable(true);
    }  else if(settings.getString("gonumberpicker","").equals("heart")) {
      inputheart.setVisibility(View.VISIBLE);
      nb6.setFocusable(true);
    } else if(settings.getString("gonumberpicker","").equals("distance")) {
      inputdistance.setVisibility(View.VISIBLE);
      // Only metertype 3 shows the iRower row and starts at iRowerNBP3. Cases 0, 1, 2, 4 and
      // default all hide it and start at nb4.
      switch (MainActivity.metertype) {
        case 0:
          iRowerDistancRl.setVisibility(View.GONE);
          nb4.setFocusable(true);
          break;
        case 1:
          iRowerDistancRl.setVisibility(View.GONE);
          nb4.setFocusable(true);
          break;
        case 2:
          iRowerDistancRl.setVisibility(View.GONE);
          nb4.setFocusable(true);
          break;
        case 3://iRower
          iRowerDistancRl.setVisibility(View.VISIBLE);
          iRowerNBP3.setFocusable(true);
          break;
        case 4:
          iRowerDistancRl.setVisibility(View.GONE);
          nb4.setFocusable(true);
          break;
        default:
          iRowerDistancRl.setVisibility(View.GONE);
          nb4.setFocusable(true);
          break;
      }
    }

    // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
    // picker itself is the focus target on the D-pad.
    nb1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb5.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb6.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb7.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    nb8.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    iRowerNBP1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    iRowerNBP2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    iRowerNBP3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    iRowerNBP4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    iRowerNBP5.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    //設定 number pickers 不循環滾動
    nb1.setWrapSelectorWheel(false);
    nb2.setWrapSelectorWheel(false);
    nb3.setWrapSelectorWheel(false);
    nb4.setWrapSelectorWheel(false);
    nb5.setWrapSelectorWheel(false);
    nb6.setWrapSelectorWheel(false);
    nb7.setWrapSelectorWheel(false);
    nb8.setWrapSelectorWheel(false);

    iRowerNBP3.setWrapSelectorWheel(false);
    iRowerNBP4.setWrapSelectorWheel(false);
    iRowerNBP5.setWrapSelectorWheel(false);

    btn_cal= (Button) findViewById(R.id.bt1);
    btn_heart = (Button) findViewById(R.id.button13);
    btn_distance = (Button) findViewById(R.id.button12);
    // The iRower confirm button ends the iRower focus ring, as btn_distance ends the standard
    // distance ring.
    iRowerDistanceBtn = findViewById(R.id.iRowerDistanceBtn);
    // Leading zeros are dropped by choosing how many digits to join. 0,0,7 gives "7", 0,4,0 gives
    // "40", 1,0,5 gives "105" and all zeros give "0". The "" prefix makes + concatenate strings,
    // so 1,2,5 becomes "125" instead of the sum 8.
    btn_cal.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v)
      {
        inputcalories.setVisibility(View.GONE);
        if(nbvalue1 == 0) {
          if (nbvalue2 == 0) {
            data_cal = "" + nbvalue3;
          } else {
            data_cal = "" + nbvalue2 + nbvalue3;
          }
        }else{
          data_cal = ""+ nbvalue1 + nbvalue2 + nbvalue3;
        }
        // The result code is RESULT_OK whatever the value. The caller reads the single string
        // extra under the panel's key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_cal", data_cal);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }
    });

    // Same joining rule on nb6..nb8. 0,7,2 gives "72" and 1,0,0 gives "100". Because nb6 tops out
    // at 2, the largest result is "299".
    btn_heart.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v)
      {
        inputheart.setVisibility(View.GONE);
        if(nbvalue6 == 0) {
          if (nbvalue7 == 0) {
            data_heart = "" + nbvalue8;
          } else {
            data_heart = "" + nbvalue7 + nbvalue8;
          }
        }else{
          data_heart = ""+ nbvalue6 + nbvalue7 + nbvalue8;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_heart", data_heart);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }
    });

    // Only two digits here. 0,8 gives "8", 3,0 gives "30" and 9,9 gives "99", so the range is
    // "0".."99".
    btn_distance.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v)
      {
        inputdistance.setVisibility(View.GONE);
        if(nbvalue4 == 0) {
          data_distance = "" + nbvalue5;
        }else{
          data_distance = ""+ nbvalue4 + nbvalue5;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_distance", data_distance);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }
    });

    //------iRower distance输入------//
    iRowerDistanceBtn.setOnClickListener(new View.OnClickListener() {
      // Joins iRowerNBP3..5 by the same rule as the calories panel: 0,0,6 gives "6", 0,5,0 gives
      // "50" and 2,0,0 gives "200". It uses the data_distance key like the standard distance
      // button, so the caller reads one key for both meter types.
      @Override
      public void onClick(View view) {
        inputdistance.setVisibility(View.GONE);
        if (iRowerNBPvalue3 == 0){
          if (iRowerNBPvalue4 == 0){
            data_distance = "" + iRowerNBPvalue5;
          }else{
            data_distance = "" + iRowerNBPvalue4 + iRowerNBPvalue5;
          }
        }else {
          data_distance = "" + iRowerNBPvalue3 + iRowerNBPvalue4 + iRowerNBPvalue5;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_distance", data_distance);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }
    });
  }

  /*
     * 按實體按鍵事件處理
     */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes with "0" under the active panel's key and RESULT_OK, so the caller sees it the
    // same as a confirmed zero. If gonumberpicker matches no panel, Back does nothing here.
    // Execution then falls through to the switch, which has no Back case.
    if (keyCode == KeyEvent.KEYCODE_BACK) { // 攔截返回鍵
      if(settings.getString("gonumberpicker","").equals("cal")) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_cal","0");
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();

      }else if(settings.getString("gonumberpicker","").equals("heart")) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_heart","0");
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();

      }else if(settings.getString("gonumberpicker","").equals("distance")) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_distance","0");
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }

    }

    // Left and right keys move focus around a fixed ring for the active panel. Each branch tests
    // hasFocusable() in its listed order, clears the focusable flag on the first control that
    // reports it, and sets the flag on that control's neighbour.
    switch (keyCode){
      // Left walks the calories ring nb1 → btn_cal → nb3 → nb2 → nb1, the reverse of the right-key
      // order.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if(settings.getString("gonumberpicker","").equals("cal")) {
          if (nb1.hasFocusable()) {
            nb1.setFocusable(false);
            btn_cal.setFocusable(true);

          } else if (btn_cal.hasFocusable()) {
            btn_cal.setFocusable(false);
            nb3.setFocusable(true);

          } else if (nb3.hasFocusable()) {
            nb3.setFocusable(false);
            nb2.setFocusable(true);

          } else if (nb2.hasFocusable()) {
            nb2.setFocusable(false);
            nb1.setFocusable(true);

          }
        }else  if(settings.getString("gonumberpicker","").equals("heart")) {
          // Heart left ring: nb6 → btn_heart → nb8 → nb7 → nb6.
          if (nb6.hasFocusable()) {
            nb6.setFocusable(false);
            btn_heart.setFocusable(true);

          } else if (btn_heart.hasFocusable()) {
            btn_heart.setFocusable(false);
            nb8.setFocusable(true);

          } else if (nb8.hasFocusable()) {
            nb8.setFocusable(false);
            nb7.setFocusable(true);

          } else if (nb7.hasFocusable()) {
            nb7.setFocusable(false);
            nb6.setFocusable(true);

          }
        }else  if(settings.getString("gonumberpicker","").equals("distance")) {
          // The standard distance controls are tested before the iRower ones. The iRower ring is
          // reached only when none of nb4, btn_distance and nb5 reports hasFocusable(). Left
          // order: nb4 → btn_distance → nb5 → nb4.
          if (nb4.hasFocusable()) {
            nb4.setFocusable(false);
            btn_distance.setFocusable(true);

          } else if (btn_distance.hasFocusable()) {
            btn_distance.setFocusable(false);
            nb5.setFocusable(true);

          } else if (nb5.hasFocusable()) {
            nb5.setFocusable(false);
            nb4.setFocusable(true);

          } else if(iRowerNBP3.hasFocusable()){
            // iRower left ring: iRowerNBP3 → iRowerDistanceBtn → iRowerNBP5 → iRowerNBP4 →
            // iRowerNBP3.
            iRowerNBP3.setFocusable(false);
            iRowerDistanceBtn.setFocusable(true);

          } else if (iRowerDistanceBtn.hasFocusable()) {
            iRowerDistanceBtn.setFocusable(false);
            iRowerNBP5.setFocusable(true);

          } else if (iRowerNBP5.hasFocusable()) {
            iRowerNBP5.setFocusable(false);
            iRowerNBP4.setFocusable(true);
          } else if (iRowerNBP4.hasFocusable()) {
            iRowerNBP4.setFocusable(false);
            iRowerNBP3.setFocusable(true);
          }
        }
        break;

      // Right walks each ring forward. For calories: nb1 → nb2 → nb3 → btn_cal → nb1.
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if(settings.getString("gonumberpicker","").equals("cal")) {
          if (nb1.hasFocusable()) {
            nb1.setFocusable(false);
            nb2.setFocusable(true);

          } else if (nb2.hasFocusable()) {
            nb2.setFocusable(false);
            nb3.setFocusable(true);

          } else if (nb3.hasFocusable()) {
            nb3.setFocusable(false);
            btn_cal.setFocusable(true);

          } else if (btn_cal.hasFocusable()) {
            btn_cal.setFocusable(false);
            nb1.setFocusable(true);

          }
        }else  if(settings.getString("gonumberpicker","").equals("heart")) {
          // Heart right ring: nb6 → nb7 → nb8 → btn_heart → nb6.
          if (nb6.hasFocusable()) {
            nb6.setFocusable(false);
            nb7.setFocusable(true);

          } else if (nb7.hasFocusable()) {
            nb7.setFocusable(false);
            nb8.setFocusable(true);

          } else if (nb8.hasFocusable()) {
            nb8.setFocusable(false);
            btn_heart.setFocusable(true);

          } else if (btn_heart.hasFocusable()) {
            btn_heart.setFocusable(false);
            nb6.setFocusable(true);

          }
        }else  if(settings.getString("gonumberpicker","").equals("distance")) {
          // Standard distance right ring: nb4 → nb5 → btn_distance → nb4. As in the left case, it
          // is tested before the iRower controls.
          if (nb4.hasFocusable()) {
            nb4.setFocusable(false);
            nb5.setFocusable(true);

          } else if (nb5.hasFocusable()) {
            nb5.setFocusable(false);
            btn_distance.setFocusable(true);

          } else if (btn_distance.hasFocusable()) {
            btn_distance.setFocusable(false);
            nb4.setFocusable(true);

          }else if(iRowerNBP3.hasFocusable()){
            // iRower right ring: iRowerNBP3 → iRowerNBP4 → iRowerNBP5 → iRowerDistanceBtn →
            // iRowerNBP3.
            iRowerNBP3.setFocusable(false);
            iRowerNBP4.setFocusable(true);
          }else if (iRowerNBP4.hasFocusable()) {
            iRowerNBP4.setFocusable(false);
            iRowerNBP5.setFocusable(true);

          } else if(iRowerNBP5.hasFocusable()){
            iRowerNBP5.setFocusable(false);
            iRowerDistanceBtn.setFocusable(true);

          } else if (iRowerDistanceBtn.hasFocusable()) {
            iRowerDistanceBtn.setFocusable(false);
            iRowerNBP3.setFocusable(true);

          }
        }
        break;
    }
    // Always returns false and never calls super.onKeyDown, so every key, including those acted on
    // above, is reported as not consumed.
    return false;
  }

}
