/*
 * Shows and edits a member profile. When the view is created it starts MyAsyncTask, which posts a
 * select request and fills the name, gender, birth, height, weight, age, BMI and photo fields from
 * the first returned element. When the view_km preference is non-zero, weight is shown in pounds
 * and height in feet, and the save converts them back. The edit button unlocks the fields.
 * Pickers, a wheel date dialog, a separate height/weight screen and camera or gallery results
 * write into those fields, and text watchers recompute BMI. Save runs MyAsyncTask2, which queues
 * an update post through AsyncHttpClient with an optional photo; cancel reloads from the server.
 * The SharedPreferences "Fit_HI_WAY" supply credentials and the unit choice, and receive the photo
 * and the saved name.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.baidu.ADSession;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.adapters.NumericWheelAdapter;

/**
 * Most fields are view references bound in onCreateView. The rest is state shared between the
 * click listeners, onActivityResult and the two AsyncTask subclasses.
 */
public class Fragment_membership_profile extends Fragment {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the
     * height/weight screen uses the literal 128 instead.
     */
    private static final int CAMERA = 66;
    private static final int PHOTO = 99;
    String PhotoPath;
    MyAsyncTask ayt;
    ProgressDialog mDialog;
    SharedPreferences settings;
    ImageView imageView59;
    Float bmiValue;
    Calendar now;
    EditText name, birth, height, weight, age, bmi;
    TextView gender;
    Button button, button21, button22;
    /**
     * Raw values from the last server load. heightString and weightString keep the server's units
     * (converted below as centimetres and kilograms), with "0" or a missing value replaced by a
     * default.
     */
    String genderCode, nameValue, heightString, weightString, birthDate;
    Float weightKg, heightValue;
    int birthYearValue;
    Bitmap bitmap;
    int genderview = 0;
    /**
     * photoUrl starts empty, so the download step is skipped when the server sends no photo.
     * photoBase64 holds the last picked photo as Base64-encoded PNG bytes.
     */
    String photoUrl = "", photoBase64;
    Button button001, button002, bt1, bt2;
    RelativeLayout changegender;
    LinearLayout check_height, check_weight, check_height_weight, editLL1, editLL2;
    TextView textView123, textView126;
    /**
     * nbvalue1 to nbvalue3 are the height parts and nbvalue4 to nbvalue6 the weight parts. Picker
     * listeners and the height/weight click handlers write them; button001, bt1 and bt2 join them
     * into field text.
     */
    int biryear, birmonth, birday, nbvalue1, nbvalue2, nbvalue3, nbvalue4, nbvalue5, nbvalue6;
    NumberPicker nb1, nb2, nb3, nb4, nb5, nb6, nb7, nb8, nb9, nb10;
    /**
     * flag1 is true while a save is being queued and flag2 while a load runs; each stops its
     * button from starting a second task. changephoto marks that the current bitmap must be
     * attached to the next save.
     */
    boolean flag1, flag2, changephoto = false;
    public static final String KEY_TITLE = "key_title";
    /**
     * One endpoint serves both the profile select and the update; the "action" and "method" form
     * fields choose the operation.
     */
    public static String svsUrl = "https://member-api.example/app/svs";

    //日期選取後設定生日與年齡
    private DatePickerDialog.OnDateSetListener datePickerDlgOnDateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based. Month and day are padded to two digits so the text matches
            // yyyy-MM-dd; for example, monthOfYear 2 and day 5 give "-03-05".
            int month = monthOfYear + 1;
            int day = dayOfMonth;
            String monthvalue;
            if (month < 10) {
                monthvalue = "0" + month;
            } else {
                monthvalue = "" + month;
            }
            String dayvalue;
            if (day < 10) {
                dayvalue = "0" + day;
            } else {
                dayvalue = "" + day;
            }
            birth.setText(year + "-" + monthvalue + "-" + dayvalue);
            // Age is the plain difference of years and ignores month and day.
            int agevalue = now.get(Calendar.YEAR) - year;
            age.setText("" + agevalue);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 綁定/設定 view 元件

        View v = inflater.inflate(R.layout.membership_profile, container, false);
        //設定螢幕亮燈:螢幕恆亮
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binds every view before any listener is attached, because later listeners reference
        // these fields.
        name = (EditText) v.findViewById(R.id.textView283);
        birth = (EditText) v.findViewById(R.id.textView284);
        height = (EditText) v.findViewById(R.id.textView289);
        weight = (EditText) v.findViewById(R.id.textView291);
        age = (EditText) v.findViewById(R.id.textView286);
        bmi = (EditText) v.findViewById(R.id.textView288);
        gender = (TextView) v.findViewById(R.id.textView279);
        button = (Button) v.findViewById(R.id.Button);
        changegender = (RelativeLayout) v.findViewById(R.id.international);
        check_height = (LinearLayout) v.findViewById(R.id.check_height);
        check_weight = (LinearLayout) v.findViewById(R.id.check_weight);
        check_height_weight = (LinearLayout) v.findViewById(R.id.check_height_weight);
        imageView59 = (ImageView) v.findViewById(R.id.imageView59);
        button21 = (Button) v.findViewById(R.id.button21);
        button22 = (Button) v.findViewById(R.id.button22);
        editLL1 = (LinearLayout) v.findViewById(R.id.editLL1);
        editLL2 = (LinearLayout) v.findViewById(R.id.editLL2);
        textView123 = (TextView) v.findViewById(R.id.textView123);
        textView126 = (TextView) v.findViewById(R.id.textView126);

        // Keys read here are acc_str, id and loginKey for both requests, and view_km for the units
        // (0 is the metric view). Photo, PhotoPath and name are written back.
        settings = getActivity().getSharedPreferences("Fit_HI_WAY", 0);

        flag1 = false;
        flag2 = false;
        //自動隱藏輸入鍵盤，關閉影幕連動的鍵盤
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //預設為不能進去編輯輸入
        name.setEnabled(false);
        // The profile starts read-only. The edit button enables these fields and save or cancel
        // disables them again. Age and BMI are never enabled because they are derived from other
        // fields.
        birth.setEnabled(false);
        height.setEnabled(false);
        weight.setEnabled(false);
        age.setEnabled(false);
        bmi.setEnabled(false);
        changegender.setEnabled(false);
        imageView59.setEnabled(false);
        //先開始讀取資料
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
        // The task is kept in the ayt field so that onDestroy can cancel it.
        ayt = new MyAsyncTask();
        ayt.execute();

        // The photo tap only responds in edit mode, because imageView59 stays disabled otherwise.
        imageView59.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("照片選取方式")
                        .setPositiveButton("相機拍照", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //方法1開啟相機
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                // Camera capture. onActivityResult reads the thumbnail bitmap from
                                // the returned "data" extra.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.getDataDirectory().getAbsolutePath());
                                startActivityForResult(intent, CAMERA);
                            }
                        })
                        .setNegativeButton("相簿選取", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //方法2開啟相簿
                                Intent intent = new Intent();
                                // Opens a content picker for any image type; the Uri it returns is
                                // decoded in onActivityResult.
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, PHOTO);
                            }
                        });
                AlertDialog logout_dialog = builder.create();
                logout_dialog.show();
            }
        });

        //視窗高度選擇
        height.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the height parts to defaults before opening the height/weight screen: 1
                // and 60 in the metric view, 6 and 0 otherwise. The screen's answer comes back
                // under request code 128.
                if (settings.getInt("view_km", 0) == 0) {
                    nbvalue1 = 1;
                    nbvalue2 = 60;
                    nbvalue3 = 0;
                } else {
                    nbvalue1 = 6;
                    nbvalue2 = 0;
                    nbvalue3 = 0;
                }
                Intent intr = new Intent(getActivity(), Activity_height_weight.class);
                startActivityForResult(intr, 128);
            }
        });
        check_height.setOnClickListener(null);
        check_height_weight.setOnClickListener(null);

        //視窗體重選擇
        weight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same reset for the weight parts before the same screen opens.
                if (settings.getInt("view_km", 0) == 0) {
                    nbvalue4 = 0;
                    nbvalue5 = 60;
                    nbvalue6 = 0;
                } else {
                    nbvalue4 = 1;
                    nbvalue5 = 60;
                    nbvalue6 = 0;
                }

                Intent intr = new Intent(getActivity(), Activity_height_weight.class);
                startActivityForResult(intr, 128);
            }
        });
        check_weight.setOnClickListener(null);
        check_height_weight.setOnClickListener(null);

        nb7 = (NumberPicker) v.findViewById(R.id.nb7);
        // In the metric view, nb7 picks the hundreds of centimetres (0–2) and nb8 picks the
        // remainder (0–99). Otherwise nb7 picks whole feet (3–10) and nb8 picks tenths (0–9).
        if (settings.getInt("view_km", 0) == 0) {
            nb7.setMaxValue(2);
            nb7.setMinValue(0);
            nb7.setValue(1);
            nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue1 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb7.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue1 == 2) {
                        nb8.setMaxValue(60);
                    } else {
                        nb8.setMaxValue(99);
                    }
                    if (nbvalue1 == 0) {
                        nb8.setMinValue(60);
                    } else {
                        nb8.setMinValue(0);
                    }
                }
            });

            nb8 = (NumberPicker) v.findViewById(R.id.nb8);
            nb8.setMaxValue(99);
            nb8.setMinValue(0);
            nb8.setValue(60);
            nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue2 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb8.setOnScrollListener(new NumberPicker.OnScrollListener() {

                // Applies the same bounds as nb7's listener whenever nb8 itself is scrolled,
                // reading the hundreds from nbvalue1.
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue1 == 2) {
                        nb8.setMaxValue(60);
                    } else {
                        nb8.setMaxValue(99);
                    }
                    if (nbvalue1 == 0) {
                        nb8.setMinValue(60);
                    } else {
                        nb8.setMinValue(0);
                    }
                }
            });
        } else {
            // Feet view. The tenths range never changes, so both scroll listeners just restore
            // 0–9.
            nb7.setMaxValue(10);
            nb7.setMinValue(3);
            nb7.setValue(6);
            nb7.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    nbvalue1 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb7.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    nb8.setMaxValue(9);
                    nb8.setMinValue(0);
                }
            });

            nb8 = (NumberPicker) v.findViewById(R.id.nb8);
            nb8.setMaxValue(9);
            nb8.setMinValue(0);
            nb8.setValue(5);
            nb8.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue2 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb8.setOnScrollListener(new NumberPicker.OnScrollListener() {

                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    nb8.setMaxValue(9);
                    nb8.setMinValue(0);
                }
            });
        }

        nb9 = (NumberPicker) v.findViewById(R.id.nb9);
        // Weight pickers. nb9 is the hundreds part (0–2 in the metric view, 0–3 otherwise) and
        // nb10 the remainder (0–99). Hundreds 0 raises nb10's minimum to 30. Both maximum branches
        // set 99.
        if (settings.getInt("view_km", 0) == 0) {
            nb9.setMaxValue(2);
            nb9.setMinValue(0);
            nb9.setValue(0);
            nb9.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue4 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb9.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue4 == 2) {
                        nb10.setMaxValue(99);
                    } else {
                        nb10.setMaxValue(99);
                    }
                    if (nbvalue4 == 0) {
                        nb10.setMinValue(30);
                    } else {
                        nb10.setMinValue(0);
                    }
                }
            });

            nb10 = (NumberPicker) v.findViewById(R.id.nb10);
            nb10.setMaxValue(99);
            nb10.setMinValue(0);
            nb10.setValue(60);
            nb10.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue5 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb10.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue4 == 2) {
                        nb10.setMaxValue(99);
                    } else {
                        nb10.setMaxValue(99);
                    }
                    if (nbvalue4 == 0) {
                        nb10.setMinValue(30);
                    } else {
                        nb10.setMinValue(0);
                    }
                }
            });
        } else {
            nb9.setMaxValue(3);
            nb9.setMinValue(0);
            nb9.setValue(1);
            nb9.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue4 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb9.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue4 == 3) {
                        nb10.setMaxValue(99);
                    } else {
                        nb10.setMaxValue(99);
                    }
                    if (nbvalue4 == 0) {
                        nb10.setMinValue(30);
                    } else {
                        nb10.setMinValue(0);
                    }
                }
            });

            nb10 = (NumberPicker) v.findViewById(R.id.nb10);
            nb10.setMaxValue(99);
            nb10.setMinValue(0);
            nb10.setValue(60);
            nb10.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    nbvalue5 = newVal;
                }
            });
            //監聽滾動是否停止,卡片選取
            nb10.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    //選擇哪個就變為哪個
                    if (nbvalue4 == 3) {
                        nb10.setMaxValue(99);
                    } else {
                        nb10.setMaxValue(99);
                    }
                    if (nbvalue4 == 0) {
                        nb10.setMinValue(30);
                    } else {
                        nb10.setMinValue(0);
                    }
                }
            });
        }

        //身高體重的數字選取
        button001 = (Button) v.findViewById(R.id.button001);
        // The press-dim listener returns false, so the click listener below still runs.
        button001.setOnTouchListener(downtsp);
        button001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_height_weight.setVisibility(View.GONE);

                // Joins the picker parts into the fields, and setting the text fires the BMI
                // watchers. Metric example: nbvalue1 1 and nbvalue2 75 give "175", while hundreds
                // 0 drops the digit, so 0 and 80 give "80". The other view writes height as
                // feet.tenths, so 5 and 9 give "5.9". Weight is joined the same way in both views.
                if (settings.getInt("view_km", 0) == 0) {
                    if (nbvalue1 == 0) {
                        height.setText(nbvalue2 + "");
                    } else {
                        height.setText(nbvalue1 + "" + nbvalue2);
                    }
                    if (nbvalue4 == 0) {
                        weight.setText(nbvalue5 + "");
                    } else {
                        weight.setText(nbvalue4 + "" + nbvalue5);
                    }
                } else {
                    if (nbvalue1 == 0) {
                        height.setText(nbvalue1 + "." + nbvalue2);
                    } else {
                        height.setText(nbvalue1 + "." + nbvalue2);
                    }
                    if (nbvalue4 == 0) {
                        weight.setText(nbvalue5 + "");
                    } else {
                        weight.setText(nbvalue4 + "" + nbvalue5);
                    }
                }

            }
        });
        // Closes the picker panel and leaves the fields unchanged.
        button002 = (Button) v.findViewById(R.id.button002);
        button002.setOnTouchListener(downtsp);
        button002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_height_weight.setVisibility(View.GONE);
            }
        });

        bt1 = (Button) v.findViewById(R.id.bt1);
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check_height.setVisibility(View.GONE);
                // Joins three height parts, dropping leading zero parts: 0,0,7 gives "7" and 1,7,5
                // gives "175". In the non-metric view, two parts show as "a.b".
                if (settings.getInt("view_km", 0) == 0) {
                    if (nbvalue1 == 0) {
                        if (nbvalue2 == 0) {
                            height.setText(nbvalue3 + "");
                        } else {
                            height.setText(nbvalue2 + "" + nbvalue3);
                        }
                    } else {
                        height.setText(nbvalue1 + "" + nbvalue2 + "" + nbvalue3);
                    }
                } else {
                    if (nbvalue1 == 0) {
                        if (nbvalue2 == 0) {
                            height.setText(nbvalue3 + "");
                        } else {
                            height.setText(nbvalue2 + "." + nbvalue3);
                        }
                    } else {
                        height.setText(nbvalue1 + "" + nbvalue2 + "" + nbvalue3);
                    }
                }
            }
        });

        bt2 = (Button) v.findViewById(R.id.bt2);
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check_weight.setVisibility(View.GONE);
                // Same joining for the three weight parts, with no difference between views.
                if (nbvalue4 == 0) {
                    if (nbvalue5 == 0) {
                        weight.setText(nbvalue6 + "");
                    } else {
                        weight.setText(nbvalue5 + "" + nbvalue6);
                    }
                } else {
                    weight.setText(nbvalue4 + "" + nbvalue5 + "" + nbvalue6);
                }
            }
        });

        //生日選取:年月日
        now = Calendar.getInstance();

        // birth cannot take focus, so a tap opens the wheel dialog instead of a keyboard.
        birth.setFocusable(false);
        birth.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                biryear = 0;
                birday = 0;
                birmonth = 0;

                // custom dialog
                final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
                dialog.setContentView(R.layout.dialog_with_three_wheel);

                final WheelView wheelViewYear = (WheelView) dialog.findViewById(R.id.wheelView1);
                final Calendar calendar = Calendar.getInstance();
                // The year wheel covers 1900 through the current year, so item index = year −
                // 1900. Month index 0 is January, matching Calendar.MONTH, and day index 0 is day
                // 1.
                int year = calendar.get(Calendar.YEAR);
                //設定顯示範圍
                NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
                        getActivity(), 1900, year, "%d");
                yearAdapter.setItemResource(R.layout.wheel_item);
                yearAdapter.setItemTextResource(R.id.text);
                wheelViewYear.setViewAdapter(yearAdapter);
                wheelViewYear.setCyclic(false);

                final WheelView wheelViewMonth = (WheelView) dialog.findViewById(R.id.wheelView2);
                //設定顯示範圍
                NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1, 12, "%d");
                monthAdapter.setItemResource(R.layout.wheel_item);
                monthAdapter.setItemTextResource(R.id.text);
                wheelViewMonth.setViewAdapter(monthAdapter);
                wheelViewMonth.setCyclic(false);

                final WheelView wheelViewDay = (WheelView) dialog.findViewById(R.id.wheelView3);
                //設定顯示範圍
                NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(), 1, 31, "%d");
                dayAdapter.setItemResource(R.layout.wheel_item);
                dayAdapter.setItemTextResource(R.id.text);
                wheelViewDay.setViewAdapter(dayAdapter);
                wheelViewDay.setCyclic(false);


                // add listener
                OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // The day-count step and the OK button also move calendar, so it is reset
                        // to today before the current year, month and date are read.
                        calendar.setTime(new Date());
                        int nowYear = calendar.get(Calendar.YEAR);
                        int nowMonth = calendar.get(Calendar.MONTH);
                        int nowDate = calendar.get(Calendar.DATE);
                        if (wheel == wheelViewYear) {
                            int months = -1;

                            // Moving onto the current year limits the month wheel to months
                            // already begun; a current Calendar.MONTH of 4 gives five entries.
                            // Leaving the current year restores twelve, and other year changes
                            // keep the adapter. The month index is clamped if it falls past the
                            // new list.
                            if (nowYear == newValue + 1900) {
                                months = nowMonth + 1;
                            } else if (nowYear == oldValue + 1900) {
                                months = 12; //否則還原成12月
                            }

                            if (months != -1) {
                                int currentIndex = wheelViewMonth.getCurrentItem();
                                NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1,
                                        months, "%d");
                                monthAdapter.setItemResource(R.layout.wheel_item);
                                monthAdapter.setItemTextResource(R.id.text);
                                wheelViewMonth.setViewAdapter(monthAdapter);
                                wheelViewMonth.setCyclic(false);

                                if (currentIndex >= months) {
                                    wheelViewMonth.setCurrentItem(months - 1);
                                }
                            }
                        }

                        //wheelViewDay
                        int currentIndex = wheelViewDay.getCurrentItem();
                        int days;
                        // Day count: in the current year and month it runs only up to today;
                        // otherwise it is that month's real length, found by setting calendar to
                        // the first of the month. February of a leap year gives 29.
                        if (nowYear == wheelViewYear.getCurrentItem() + 1900 && nowMonth == wheelViewMonth.getCurrentItem()) {
                            days = nowDate;
                        } else {
                            calendar.set(wheelViewYear.getCurrentItem() + 1900,
                                    wheelViewMonth.getCurrentItem(), 1);
                            days = calendar
                                    .getActualMaximum(Calendar.DAY_OF_MONTH);
                        }


                        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(), 1,
                                days, "%d");
                        dayAdapter.setItemResource(R.layout.wheel_item);
                        dayAdapter.setItemTextResource(R.id.text);
                        wheelViewDay.setViewAdapter(dayAdapter);
                        // From the first year or month change on, the day wheel wraps around.
                        wheelViewDay.setCyclic(true);

                        if (currentIndex >= days) {
                            wheelViewDay.setCurrentItem(days - 1);
                        }
                    }
                };

                //update days if month or year changed
                wheelViewYear.addChangingListener(onWheelChangedListener);
                wheelViewMonth.addChangingListener(onWheelChangedListener);

                //ok clicked
                View buttonOk = dialog.findViewById(R.id.buttonOk);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View arg0) {
                        // Turns indices back into a date: year index + 1900, month index as is,
                        // day index + 1.
                        calendar.set(wheelViewYear.getCurrentItem() + 1900,
                                wheelViewMonth.getCurrentItem(),
                                wheelViewDay.getCurrentItem() + 1);
                        Date birthday = calendar.getTime();

                        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
                        String birthdayString = simpleDateFormat.format(birthday);
                        // Date.getYear returns the year minus 1900, so this is the current year
                        // minus the birth year, with no allowance for a birthday not yet reached
                        // this year.
                        int agevalue = now.get(Calendar.YEAR) - birthday.getYear() - 1900;
                        birth.setText(birthdayString);
                        age.setText("" + agevalue);

                        dialog.dismiss();
                    }
                });

                //cancel clicked
                View buttonCancel = dialog.findViewById(R.id.buttonCancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

                // The wheels open on today's month and day, eight years back.
                Calendar calendar01 = Calendar.getInstance();
                calendar01.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 8);
                Date birthday = calendar01.getTime();
                if (birthday == null) birthday = new Date();
                calendar.setTime(birthday);

                year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DATE);

                wheelViewYear.setCurrentItem(year - 1900);
                wheelViewMonth.setCurrentItem(month);
                wheelViewDay.setCurrentItem(date - 1);

                dialog.show();

                // Remote-control navigation. One of the three wheels and two buttons is expected
                // to be the focusable one, and the first match in the order checked is the one
                // acted on. RIGHT passes that flag year → month → day → cancel → OK → year, and
                // LEFT passes it the other way. UP and DOWN move the flagged wheel. The year stays
                // between index 0 and the current year; month and day moves rely on the wheel's
                // own limits.
                dialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            Calendar calendar001 = Calendar.getInstance();
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    if (wheelViewYear.hasFocusable()) {
                                        if (wheelViewYear.getCurrentItem() > 0) {
                                            wheelViewYear.setCurrentItem(wheelViewYear.getCurrentItem() - 1);
                                        }
                                    } else if (wheelViewMonth.hasFocusable()) {
                                        wheelViewMonth.setCurrentItem(wheelViewMonth.getCurrentItem() - 1);
                                    } else if (wheelViewDay.hasFocusable()) {
                                        wheelViewDay.setCurrentItem(wheelViewDay.getCurrentItem() - 1);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    if (wheelViewYear.hasFocusable()) {
                                        if (wheelViewYear.getCurrentItem() < calendar001.get(Calendar.YEAR) - 1900) {
                                            wheelViewYear.setCurrentItem(wheelViewYear.getCurrentItem() + 1);
                                        }
                                    } else if (wheelViewMonth.hasFocusable()) {
                                        wheelViewMonth.setCurrentItem(wheelViewMonth.getCurrentItem() + 1);
                                    } else if (wheelViewDay.hasFocusable()) {
                                        wheelViewDay.setCurrentItem(wheelViewDay.getCurrentItem() + 1);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (wheelViewYear.hasFocusable()) {
                                        buttonOk.setFocusable(true);
                                        wheelViewYear.setFocusable(false);
                                    } else if (buttonOk.hasFocusable()) {
                                        buttonCancel.setFocusable(true);
                                        buttonOk.setFocusable(false);
                                    } else if (buttonCancel.hasFocusable()) {
                                        wheelViewDay.setFocusable(true);
                                        buttonCancel.setFocusable(false);
                                    } else if (wheelViewDay.hasFocusable()) {
                                        wheelViewMonth.setFocusable(true);
                                        wheelViewDay.setFocusable(false);
                                    } else if (wheelViewMonth.hasFocusable()) {
                                        wheelViewYear.setFocusable(true);
                                        wheelViewMonth.setFocusable(false);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (wheelViewYear.hasFocusable()) {
                                        wheelViewMonth.setFocusable(true);
                                        wheelViewYear.setFocusable(false);
                                    } else if (wheelViewMonth.hasFocusable()) {
                                        wheelViewDay.setFocusable(true);
                                        wheelViewMonth.setFocusable(false);
                                    } else if (wheelViewDay.hasFocusable()) {
                                        buttonCancel.setFocusable(true);
                                        wheelViewDay.setFocusable(false);
                                    } else if (buttonCancel.hasFocusable()) {
                                        buttonOk.setFocusable(true);
                                        buttonCancel.setFocusable(false);
                                    } else if (buttonOk.hasFocusable()) {
                                        wheelViewYear.setFocusable(true);
                                        buttonOk.setFocusable(false);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_BACK:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                        // Returns false even for handled keys, so the dialog's default key
                        // handling still runs afterwards.
                        return false;
                    }
                });

            }
        });

        //性別男和女的選取
        changegender.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // genderview tracks the shown gender (1 for male); the save reads the gender from
                // the shown text, not from this field.
                if (genderview == 0) {
                    genderview = 1;
                    gender.setText(getString(R.string.membershipGenderM));
                } else {
                    genderview = 0;
                    gender.setText(getString(R.string.membershipGenderF));
                }
            }
        });

        //監視有無變動，BMI重新計算
        height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                @SuppressWarnings("unused")
                Float bmiValue;
                // Runs only when both fields are non-empty, and both must then hold numbers, since
                // Float.valueOf throws on other text. Metric formula is 10000·kg/cm², so 70 and
                // 180 give 21.6. The other view treats height as feet: 703·lb/(feet·12)², so 154
                // and 5.9 give 21.6.
                if (!"".equals(weight.getText().toString()) && !"".equals(height.getText().toString())) {
                    if (settings.getInt("view_km", 0) == 0) {
                        Float weight1 = Float.valueOf(weight.getText().toString());
                        Float height2 = Float.valueOf(height.getText().toString());
                        bmiValue = 10000 * weight1 / (height2 * height2);
                        bmi.setText(String.format("%.01f", bmiValue));
                    } else {
                        Float weight1 = Float.valueOf(weight.getText().toString());
                        Float height2 = Float.valueOf(height.getText().toString());

                        bmiValue = weight1 / (height2 * 12 * (height2 * 12)) * 703;
                        bmi.setText(String.format("%.01f", bmiValue));
                    }
                }
            }
        });

        //監視有無變動，BMI重新計算
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                @SuppressWarnings("unused")
                Float bmiValue;

                // Same calculation for weight changes. Either field may be the last one set, so
                // both watchers are needed.
                if (!"".equals(weight.getText().toString()) && !"".equals(height.getText().toString())) {
                    if (settings.getInt("view_km", 0) == 0) {
                        Float weight2 = Float.valueOf(weight.getText().toString());
                        Float height2 = Float.valueOf(height.getText().toString());
                        bmiValue = 10000 * weight2 / (height2 * height2);
                        bmi.setText(String.format("%.01f", bmiValue));
                    } else {
                        Float weight2 = Float.valueOf(weight.getText().toString());
                        Float height2 = Float.valueOf(height.getText().toString());

                        bmiValue = weight2 / (height2 * 12 * (height2 * 12)) * 703;
                        bmi.setText(String.format("%.01f", bmiValue));
                    }
                }
            }
        });


        //編輯其他資料
        button.setOnTouchListener(downtsp);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode: swaps editLL1 for editLL2 and unlocks the editable fields. Focus
                // moves from the edit button to the save and cancel buttons for D-pad use.
                editLL1.setVisibility(View.GONE);
                editLL2.setVisibility(View.VISIBLE);
                name.setEnabled(true);
                birth.setEnabled(true);
                height.setEnabled(true);
                weight.setEnabled(true);
                changegender.setEnabled(true);
                imageView59.setEnabled(true);
                button.setFocusable(false);
                button21.setFocusable(true);
                button22.setFocusable(true);
                name.setFocusable(true);
                changegender.setFocusable(true);
                birth.setFocusable(true);
                height.setFocusable(true);
                weight.setFocusable(true);
            }
        });


        button21.setOnTouchListener(downtsp);
        button21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editLL1.setVisibility(View.VISIBLE);
                editLL2.setVisibility(View.GONE);
                name.setEnabled(false);
                birth.setEnabled(false);
                height.setEnabled(false);
                weight.setEnabled(false);
                changegender.setEnabled(false);
                imageView59.setEnabled(false);

                // Save: locks the fields and queues the update unless one is already being queued
                // (flag1). Focus then returns to the edit button.
                if (!flag1) {
                    MyAsyncTask2 ayt2 = new MyAsyncTask2();
                    ayt2.execute();
                }
                button.setFocusable(true);
                button21.setFocusable(false);
                button22.setFocusable(false);
                name.setFocusable(false);
                changegender.setFocusable(false);
                birth.setFocusable(false);
                height.setFocusable(false);
                weight.setFocusable(false);
            }
        });


        button22.setOnTouchListener(downtsp);
        button22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editLL1.setVisibility(View.VISIBLE);
                editLL2.setVisibility(View.GONE);
                name.setEnabled(false);
                birth.setEnabled(false);
                height.setEnabled(false);
                weight.setEnabled(false);
                changegender.setEnabled(false);
                imageView59.setEnabled(false);
                // Cancel: discards edits by reloading the profile from the server unless a load is
                // already running (flag2). This task is local, so onDestroy does not cancel it.
                if (!flag2) {
                    MyAsyncTask ayt = new MyAsyncTask();
                    ayt.execute();
                }
                button.setFocusable(true);
                button21.setFocusable(false);
                button22.setFocusable(false);
                name.setFocusable(false);
                changegender.setFocusable(false);
                birth.setFocusable(false);
                height.setFocusable(false);
                weight.setFocusable(false);
            }
        });
        return v;
    }

    //建立 fragment 實例
    public static Fragment_membership_profile newInstance(String title) {
        // The title is stored in the arguments bundle under KEY_TITLE.
        Fragment_membership_profile fragment = new Fragment_membership_profile();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相機拍完了會到這邊
        if (requestCode == CAMERA && data != null) {
            // The file name is "ss", a random number from 0 to 41, and the time as yyyyMMddhhmmss
            // (hh is the 12-hour clock), plus ".jpg". Its absolute path is stored under PhotoPath.
            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String strDate = sdFormat.format(date);
            Random ran = new Random();
            try {

                PhotoPath = "ss" + ran.nextInt(42) + strDate + ".jpg";
                // The thumbnail from the "data" extra is PNG-encoded in memory, shown, and stored
                // as Base64 under Photo.
                bitmap = (Bitmap) data.getExtras().get("data");

                FileOutputStream fosImage = getActivity().openFileOutput(PhotoPath, 0);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                photoBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                File file = getActivity().getFileStreamPath(PhotoPath);
                File full_path = new File(file.getPath());

                imageView59.setImageBitmap(bitmap);
                settings.edit().putString("Photo", photoBase64).commit();
                settings.edit().putString("PhotoPath", full_path.getAbsolutePath()).commit();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Unable to load the photo.", Toast.LENGTH_LONG).show();
            } finally {
                // changephoto is set only while a bitmap is held, so the next save uploads it.
                changephoto = bitmap != null;
            }
        }
        //從圖庫拍完了會到這邊
        else if (requestCode == PHOTO && data != null) {

            // Gallery result. If the stream cannot be decoded, bitmap is null, compress throws,
            // the catch shows a toast, and changephoto ends false.
            Uri uri = data.getData();
            ContentResolver cr = getActivity().getContentResolver();
            try {
                bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                photoBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                imageView59.setImageBitmap(bitmap);
                File full_path = new File(uri.getPath());
                settings.edit().putString("Photo", photoBase64).commit();
                settings.edit().putString("PhotoPath", full_path.getAbsolutePath()).commit();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Unable to load the photo.", Toast.LENGTH_LONG).show();
            } finally {
                changephoto = bitmap != null;
            }
        }
        //視窗選完了回到身高體重選取
        else if (requestCode == 128 && data != null && data.getExtras() != null) {
            // Result from the height/weight screen. Both extras must be present and non-empty, or
            // neither field changes. Setting the text fires the BMI watchers.
            String weightResult = data.getExtras().getString("weight");
            String heightResult = data.getExtras().getString("height");
            if (weightResult != null && heightResult != null && !weightResult.equals("") && !heightResult.equals("")) {
                weight.setText(data.getExtras().getString("weight"));
                height.setText(data.getExtras().getString("height"));
            }
        }
    }

    /**
     * Blocking download, so it must run off the main thread; here it is only called from a
     * background task. Returns null on IOException or when the stream does not decode to an image.
     */
    private static Bitmap getBitmapFromURL(String imageUrl) {
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //點擊時圖片背景變暗
    OnTouchListener downtsp = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha(1.0f);
            } else {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };

    // 讀取會員資料
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Set on the worker thread and cleared in every branch of onPostExecute.
            flag2 = true;
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both timeouts are 20 seconds, so a dead connection fails within about that time
            // instead of leaving the spinner up.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000); // 連線逾時20秒
            HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 資料傳輸逾時20秒
            HttpPost httpRequest = new HttpPost(svsUrl);

            // 設定傳送出去的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // Form fields: the credentials from preferences plus action "user", method "select"
            // and a params object asking for one record.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("id", settings.getString("id", "")));
            params1.add(new BasicNameValuePair("loginKey", settings.getString("loginKey", "")));
            params1.add(new BasicNameValuePair("action", "user"));
            params1.add(new BasicNameValuePair("method", "select"));
            params1.add(new BasicNameValuePair("params", "{\"kind\":\"one\"}"));
            String result = "";
            // 嘗試可能導致例外的程式碼
            try {
                // 連線後取得回應內容
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                // 取得回應內容
                if (httpResponse.getStatusLine().getStatusCode() == 200)
                    result = EntityUtils
                            .toString(httpResponse.getEntity());
                mDialog.dismiss();
            } catch (Exception e) {
                mDialog.dismiss();
                e.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        //Json 資料解析
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                JSONObject response = new JSONObject(result);
                boolean b_success = response.getBoolean("success");
                if (b_success) {
                    JSONObject jsonObject = response.getJSONObject("result");
                    if (jsonObject != null) {
                        JSONArray jsonAry = jsonObject.getJSONArray("elements");
                        // Only the first element of "elements" is used.
                        JSONObject jsonObject1 = jsonAry.getJSONObject(0);
                        int currentYear = now.get(Calendar.YEAR);
                        if (!jsonObject1.optString("name").equals("")) {
                            nameValue = jsonObject1.getString("name");
                            name.setText(nameValue);
                        }
                        if (!jsonObject1.optString("gender").equals("")) {
                            genderCode = jsonObject1.getString("gender");
                            if (genderCode.equals("1")) {
                                genderview = 1;
                                gender.setText(getString(R.string.membershipGenderM));
                            } else {
                                genderview = 0;
                                gender.setText(getString(R.string.membershipGenderF));
                            }
                        }
                        // Weight: "0" or a missing value becomes 70. The metric view shows it as
                        // is. Otherwise it is multiplied by 2.2 and rounded, so 70 shows as "154",
                        // and the unit label changes.
                        if (!jsonObject1.optString("weight").equals("")) {
                            weightString = jsonObject1.getString("weight");
                            if (weightString.equals("0")) {
                                weightString = "70";
                            }
                            if (settings.getInt("view_km", 0) == 0) {
                                weight.setText(weightString);
                                weightKg = Float.valueOf(weightString);
                            } else {
                                weightKg = Float.valueOf(weightString);
                                Float weightLb = weightKg * 2.2f;
                                weight.setText(String.format("%.0f", weightLb));
                                textView126.setText(getString(R.string.membership_profile_txt16));
                            }
                        } else {
                            weightString = "70";
                            if (settings.getInt("view_km", 0) == 0) {
                                weight.setText(weightString);
                                weightKg = Float.valueOf(weightString);
                            } else {
                                weightKg = Float.valueOf(weightString);
                                Float weightLb = weightKg * 2.2f;
                                weight.setText(String.format("%.0f", weightLb));
                                textView126.setText(getString(R.string.membership_profile_txt16));
                            }
                        }
                        // Height: "0" or a missing value becomes 180. The non-metric view shows
                        // feet with one decimal, so 180 / 2.54 / 12 ≈ 5.9, and the unit label
                        // changes.
                        if (!jsonObject1.optString("height").equals("")) {
                            heightString = jsonObject1.getString("height");
                            if (heightString.equals("0")) {
                                heightString = "180";
                            }
                            if (settings.getInt("view_km", 0) == 0) {
                                height.setText(heightString);
                            } else {
                                heightValue = Float.valueOf(heightString);
                                Float heightValue2 = heightValue / 2.54f / 12f;
                                height.setText(String.format("%.1f", heightValue2));
                                textView123.setText(getString(R.string.membership_profile_txt17));
                            }
                        } else {
                            heightString = "180";
                            if (settings.getInt("view_km", 0) == 0) {
                                height.setText(heightString);
                            } else {
                                heightValue = Float.valueOf(heightString);
                                Float heightValue2 = heightValue / 2.54f / 12f;
                                height.setText(String.format("%.1f", heightValue2));
                                textView123.setText(getString(R.string.membership_profile_txt17));
                            }
                        }

                        if (!jsonObject1.optString("photo").equals("")) {
                            photoUrl = jsonObject1.getString("photo");
                        }

                        if (!jsonObject1.optString("birth").equals("")) {
                            birthDate = jsonObject1.getString("birth");
                            birth.setText(birthDate);
                            // The first four characters are read as the year, so birth text must
                            // start with a four-digit year. This age adds one: a birth year 30
                            // below the current one shows 31, where the wheel dialog would show
                            // 30.
                            birthYearValue = Integer.valueOf(birthDate.substring(0, 4));
                            int agevalue = currentYear - birthYearValue + 1;
                            age.setText("" + agevalue);
                        } else {
                            birthDate = "1985-05-05";
                            birth.setText(birthDate);
                            birthYearValue = Integer.valueOf(birthDate.substring(0, 4));
                            int agevalue = currentYear - birthYearValue + 1;
                            age.setText("" + agevalue);
                        }
                        // Uses the server values (kilograms and centimetres) whatever the view,
                        // and overwrites the BMI the watchers computed when the weight and height
                        // text was set above.
                        float heightbmi = Float.parseFloat(heightString);
                        float weightbmi = Float.parseFloat(weightString);
                        float hwbmi = 10000 * weightbmi / (heightbmi * heightbmi);
                        bmi.setText(String.format("%.1f", hwbmi));

                        // The download runs on its own task. Its result, null on failure, replaces
                        // the image. The URL is read from photoUrl when the task runs.
                        if (!photoUrl.equals("")) {
                            new AsyncTask<String, Void, Bitmap>() {

                                @Override
                                protected Bitmap doInBackground(String... params) {
                                    //讀取圖片給使用者
                                    String url = photoUrl;
                                    return getBitmapFromURL(url);
                                }

                                @Override
                                protected void onPostExecute(Bitmap result) {
                                    imageView59.setImageBitmap(result);

                                    super.onPostExecute(result);
                                }

                            }.execute("圖片連結網址路徑");
                        }
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    flag2 = false;
                } else {
                    Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_LONG).show();
                    flag2 = false;
                }

            } catch (Exception e) { // catch掉Server的Exception
                // Also reached when the result is not JSON (non-200 status or a network error) or
                // a field is missing or has an unexpected form.
                Toast.makeText(getActivity(), "Retrieve server timeout. Please try again later.", Toast.LENGTH_LONG).show();
                flag2 = false;
            }
        }
    }

    /**
     * Response handler for the save request. It calls the callback when the server reports success
     * and shows a message otherwise.
     */
    private class NormalHttpResponseHandler extends JsonHttpResponseHandler {
        /**
         * Called only when the server reports success; otherwise a toast is shown.
         */
        private ADSession.ResponseCallback mResponseCallback = null;

        public NormalHttpResponseHandler(ADSession.ResponseCallback callback) {
            mResponseCallback = callback;
        }

        /**
         * The callback runs only when it exists and "success" is true. Every other reply,
         * including a null one, ends in a toast carrying the server's message or the generic text.
         */
        @Override
        public void onSuccess(JSONObject response) {
            if (response != null) {
                try {
                    String message = response.getString("message");
                    if (message != null) {
                        if (message.equalsIgnoreCase("loginkey expired")) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mResponseCallback != null) {
                if (response != null && response.optBoolean("success")) {
                    mResponseCallback.call(null, response);
                    return;
                }
            }
            showSaveError(response == null ? "" : response.optString("message"));
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            if (mResponseCallback != null) {
            }
            // Failures with a JSON body or a string body both show the generic save error.
            showSaveError("");
        }

        @Override
        public void onFailure(Throwable e, String content) {
            showSaveError("");
        }

        private void showSaveError(String message) {
            // getActivity is null if the fragment is detached before the reply arrives; the toast
            // is then skipped.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), message.equals("") ? "Save failed. Please try again later." : message, Toast.LENGTH_LONG).show();
            }
        }
    }

    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
        AsyncHttpClient mAsynHttpClient;
        NormalHttpResponseHandler mResponseHandler;
        String name2, birth2, weight2, height2, gender2;

        public MyAsyncTask2() {
            // The callback stores name2 under the "name" preference once the server confirms the
            // update. name2 is captured in onPreExecute.
            mAsynHttpClient = new AsyncHttpClient();
            // Made on the main thread, whose Looper the handler answers on.
            mResponseHandler = new NormalHttpResponseHandler(new ADSession.ResponseCallback() {

                @Override
                public void call(ADSession session, JSONObject response) {
                    settings.edit().putString("name", name2).commit();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so the view text is read here and not in doInBackground.
            // The non-metric view converts back: weight / 2.2 rounded, so 154 gives "70", and
            // height feet × 12 × 2.54 rounded, so 5.9 gives 179.8 and then "180". Empty fields are
            // sent empty.
            flag1 = true;
            name2 = name.getText().toString();

            birth2 = birth.getText().toString();

            if (settings.getInt("view_km", 0) == 0) {
                weight2 = weight.getText().toString();
                height2 = height.getText().toString();
            } else {
                weight2 = weight.getText().toString();
                height2 = height.getText().toString();
                if (!weight2.equals("")) {
                    Float weight2Value = Float.valueOf(weight2);
                    Float weight2Value1 = weight2Value / 2.2f;
                    weight2 = String.format("%.0f", weight2Value1);
                }
                if (!height2.equals("")) {
                    Float height2Value = Float.valueOf(height2);
                    Float height2Value1 = height2Value * 12 * 2.54f;
                    height2 = String.format("%.0f", height2Value1);
                }
            }

            // Shown text equal to the female string sends "0"; any other text sends "1".
            if (gender.getText().toString().equals(getString(R.string.membershipGenderF))) {
                gender2 = "0";
            } else {
                gender2 = "1";
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // 設定傳送出去的資料
            RequestParams params00 = new RequestParams();
            params00.put("Email", settings.getString("acc_str", ""));
            params00.put("id", settings.getString("id", ""));
            params00.put("loginKey", settings.getString("loginKey", ""));
            params00.put("action", "user");
            params00.put("method", "update");
            // JSONObject.quote escapes quotes and backslashes in the user's text. All five values,
            // numbers included, are sent as JSON strings.
            params00.put("params", "{ \"name\":" + JSONObject.quote(name2) + ",\"gender\":" + JSONObject.quote(gender2) +
                    ",\"birth\":" + JSONObject.quote(birth2) + ",\"weight\":" + JSONObject.quote(weight2) + ",\"height\":" + JSONObject.quote(height2) + "}");

            // The photo is attached only when a new one was picked since the last save. The
            // current bitmap is written as PNG to photo.dat in the cache directory, replacing the
            // previous file. FileNotFoundException sends the update without a photo.
            if (changephoto == true) {
                try {
                    File cacheDir = getActivity().getCacheDir();
                    File photo = new File(cacheDir, "photo.dat");
                    FileOutputStream fileOutputStream = new FileOutputStream(photo);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    params00.put("photo", photo);
                } catch (FileNotFoundException e) {
                }
            }

            // post returns at once; the response handler reports the server's answer later.
            mAsynHttpClient.
                    post(svsUrl, params00, mResponseHandler);

            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs right after the request is queued, not after the server replies. The name
            // is cached locally only once the server reports success.
            changephoto = false;
            flag1 = false;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only the load started in onCreateView. With cancel(true), that task's
        // onPostExecute does not run, so it does not update the destroyed views.
        ayt.cancel(true);
        super.onDestroy();

    }

}
