/*
 * Lets the user pick a race map from a server-supplied list and then create a race room on that
 * map. onCreate sets up the screen, maps MainActivity.metertype to a machine id and shows a
 * blocking spinner. It then starts one of two loader tasks, chosen by the stored RAC_MPSKIND
 * preference. The loader fills alnE3 and shows the row at cgNumMap; the img2 and img3 arrows then
 * step that index through alnE3 with wraparound, refreshing the mps* fields and the map picture.
 * imageButton47 runs MyAsyncTask05, which posts the selected map and room name to the server and,
 * on success, opens Activity_racemode_room for the new room.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_racemode_creatroom extends AppCompatActivity {
    /**
     * mpsid starts as "20" and is overwritten with column 0 of the shown row once a loader
     * succeeds; it is sent as the map id when creating the room. cpName is re-read from et1 on
     * every create tap.
     */
    String mpsid = "20",cpName;
    Button button;
    ImageButton imageButton46,imageButton47;
    TextView txt1,txt3,txt10;
    EditText et1;
    ImageView img2,img3;
    /**
     * alnE2 holds the list last parsed by a DAO, and its rows are appended to alnE3, the list the
     * arrows index. In each row, column 0 is the map id, 1 feeds txt1, 2 feeds txt3, 3 feeds
     * txt10, 5 is the type passed on, and 6 is the image URL.
     */
    ArrayList<ArrayList<String>> alnE2 = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> alnE3 = new ArrayList<ArrayList<String>>();
    Bitmap bmp01;
    ImageView imageView100;
    String[] mapImage;
    /**
     * Index of the shown row in alnE3; both arrow handlers wrap it, so it stays within 0..size-1.
     */
    int cgNumMap;
    String mid,mpsTitle,mpsDG,mpsKm,mpsType,mpUnit,mpUnit2;
    ProgressDialog mDialog;
    SharedPreferences settings;
    double screenInches;
    /**
     * creatflag is true while no create request is running; the tap handler clears it before
     * starting MyAsyncTask05 and onPostExecute sets it again, so repeated taps start only one
     * request at a time.
     */
    boolean isimage,creatflag=true;
    Handler mHandler;
    /**
     * Dims the touched view to half opacity on press, and restores full opacity on release or on
     * any other action, including a move. Returning false lets the view's click listener still
     * fire.
     */
    View.OnTouchListener downtsp=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                v.setAlpha((float) 0.5);
            }
            else if(event.getAction() == MotionEvent.ACTION_UP)
            {
                v.setAlpha(1);
            }
            else
            {
                v.setAlpha(1);
            }
            return false;
        }
    };
    /**
     * Re-applies immersive mode every 10 seconds on screens between 6.5 and 8.5 inches. It reposts
     * itself on every run, so once posted it keeps looping until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(screenInches>6.5&&screenInches<8.5) {
                hideSystemUI();
            }
            mHandler.postDelayed(runnable, 10000);  //重複time秒執行一次
        }
    };
    /**
     * Hides the status and navigation bars. The plain IMMERSIVE flag lets a swipe bring the bars
     * back, which is why the runnable keeps hiding them again.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(  //设置全屏
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Diagonal in inches is sqrt((w/dpi)^2 + (h/dpi)^2). For example, 1920x1080 at 320 dpi
        // gives 6.0 and 3.375, and sqrt(36 + 11.39) ≈ 6.88, which falls in the 6.5–8.5 range that
        // turns on hiding.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //取螢幕的解析度寬
        int width = dm.widthPixels;
        //取螢幕的解析度高
        int height = dm.heightPixels;
        //取螢幕密度
        int dens = dm.densityDpi;
        //x 座標 ： 寬/螢幕密度
        double wi = (double) width / (double) dens;
        //y 座標 ： 高/螢幕密度
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        //尺寸 即为 根号（x平方+y平方）
        screenInches = Math.sqrt(x + y);
        // The handler must exist before the size check, because the runnable and onStop both use
        // it. Removing any pending callback before posting keeps a single 10-second loop.
        mHandler = new Handler();
        if(screenInches>6.5&&screenInches<8.5) {
            //隱藏虛擬按鍵
            hideSystemUI();
            //先移除handler  runnable  再设handler  runnable 重複動作
            mHandler.removeCallbacks(runnable);
            //  设handler  runnable  10秒执行一次
            mHandler.postDelayed(runnable, 10000);
        }
        //在使用SDK各組件之前初始化context信息，傳入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_racemode_creatroom);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        cgNumMap=0;
        isimage=false;
        txt1 = (TextView) findViewById(R.id.txt1);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt10 = (TextView) findViewById(R.id.txt10);
        et1 = (EditText) findViewById(R.id.et1);
        imageButton46 = (ImageButton) findViewById(R.id.imageButton46);
        imageButton47 = (ImageButton) findViewById(R.id.imageButton47);
        // Holds only the layout's initial text; the create tap reads et1 again so that user edits
        // are sent.
        cpName=et1.getText().toString();
        imageView100 = (ImageView) findViewById(R.id.imageView100);
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        //螢幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView view = (ImageView) toolbar.findViewById(R.id.bar_img1);
        imageButton46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On API 21 and later, the bar-background flag ends up set, which setStatusBarColor needs,
        // and the status bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // Maps metertype 0 to 4 onto the machine ids sent as mId in the create request; any other
        // metertype leaves mid null.
        if (MainActivity.metertype == 0) {
            mid = "10";
        } else if (MainActivity.metertype == 1) {
            mid = "8";
        } else if (MainActivity.metertype == 2) {
            mid = "11";
        } else if (MainActivity.metertype == 3) {
            mid = "19";
        } else if(MainActivity.metertype == 4){
            mid = "20";
        }
        // Both branches show a non-cancelable spinner, which stays until a task's onPostExecute
        // dismisses it once the load finishes.
        if (settings.getString("RAC_MPSKIND", "").equals("1")) {
            mDialog = new ProgressDialog(Activity_racemode_creatroom.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
            MyAsyncTask01 ayt = new MyAsyncTask01();
            ayt.execute();
        } else {
            mDialog = new ProgressDialog(Activity_racemode_creatroom.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
            MyAsyncTask02 ayt2 = new MyAsyncTask02();
            ayt2.execute();
        }
        //地圖選擇器
        img2 = (ImageView) findViewById(R.id.img2);
        img2.setOnTouchListener(downtsp);
        // Steps back through alnE3, wrapping from the first row to the last: with 3 maps, 0 goes
        // to 2, then 2 goes to 1. It relies on a loader having filled alnE3; the modal spinner
        // blocks taps until then.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cgNumMap == 0) {
                    cgNumMap = alnE3.size() - 1;
                    mpsid = alnE3.get(cgNumMap).get(0);
                    mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                    mpsDG = alnE3.get(cgNumMap).get(2).toString();
                    mpsKm = alnE3.get(cgNumMap).get(3).toString();
                    mpsType = alnE3.get(cgNumMap).get(5).toString();
                    txt1.setText(mpsTitle);
                    txt3.setText(mpsDG);
                    txt10.setText(mpsKm);
                    // Splits the URL in column 6 and passes its last segment (for example "a.jpg"
                    // from ".../maps/a.jpg") plus the full URL to getURLSImage. If that returns
                    // null, the previous bitmap stays on screen.
                    mapImage=alnE3.get(cgNumMap).get(6).split("/");
                    bmp01 =new CacheImage().getURLSImage(mapImage[mapImage.length-1],alnE3.get(cgNumMap).get(6));
                    if(bmp01!=null){
                        imageView100.setImageBitmap(bmp01);
                    }
                } else {
                    cgNumMap = cgNumMap - 1;
                    mpsid = alnE3.get(cgNumMap).get(0);
                    mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                    mpsDG = alnE3.get(cgNumMap).get(2).toString();
                    mpsKm = alnE3.get(cgNumMap).get(3).toString();
                    mpsType = alnE3.get(cgNumMap).get(5).toString();
                    txt1.setText(mpsTitle);
                    txt3.setText(mpsDG);
                    txt10.setText(mpsKm);
                    mapImage=alnE3.get(cgNumMap).get(6).split("/");
                    bmp01 =new CacheImage().getURLSImage(mapImage[mapImage.length-1],alnE3.get(cgNumMap).get(6));
                    if(bmp01!=null){
                        imageView100.setImageBitmap(bmp01);
                    }
                }
            }
        });
        img3 = (ImageView) findViewById(R.id.img3);
        img3.setOnTouchListener(downtsp);
        // Steps forward through alnE3, wrapping from the last row to the first: with 3 maps, index
        // 2 goes to 0.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cgNumMap == alnE3.size() - 1) {
                    cgNumMap = 0;
                    mpsid = alnE3.get(cgNumMap).get(0);
                    mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                    mpsDG = alnE3.get(cgNumMap).get(2).toString();
                    mpsKm = alnE3.get(cgNumMap).get(3).toString();
                    mpsType = alnE3.get(cgNumMap).get(5).toString();
                    txt1.setText(mpsTitle);
                    txt3.setText(mpsDG);
                    txt10.setText(mpsKm);
                    mapImage=alnE3.get(cgNumMap).get(6).split("/");
                    bmp01 =new CacheImage().getURLSImage(mapImage[mapImage.length-1],alnE3.get(cgNumMap).get(6));
                    if(bmp01!=null){
                        imageView100.setImageBitmap(bmp01);
                    }
                } else {
                    cgNumMap = cgNumMap + 1;
                    mpsid = alnE3.get(cgNumMap).get(0);
                    mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                    mpsDG = alnE3.get(cgNumMap).get(2).toString();
                    mpsKm = alnE3.get(cgNumMap).get(3).toString();
                    mpsType = alnE3.get(cgNumMap).get(5).toString();
                    txt1.setText(mpsTitle);
                    txt3.setText(mpsDG);
                    txt10.setText(mpsKm);
                    mapImage=alnE3.get(cgNumMap).get(6).split("/");
                    bmp01 =new CacheImage().getURLSImage(mapImage[mapImage.length-1],alnE3.get(cgNumMap).get(6));
                    if(bmp01!=null){
                        imageView100.setImageBitmap(bmp01);
                    }
                }
            }
        });
        button = (Button) findViewById(R.id.btn1);
        // btn1 only gets the press-dimming effect here; room creation is triggered by
        // imageButton47.
        button.setOnTouchListener(downtsp);
        imageButton47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current name at tap time, so the value posted by MyAsyncTask05 is what
                // the user typed.
                cpName=et1.getText().toString();
                if(creatflag){
                creatflag=false;
                //創建房間
                MyAsyncTask05 ayt05 = new MyAsyncTask05();
                ayt05.execute();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        // Stops the immersive refresh loop. Nothing shown posts it again on resume, so after the
        // activity returns from being stopped the bars are no longer re-hidden.
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }
    //新增房間
    public class MyAsyncTask05 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Connection and read timeouts are 20 seconds each.
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);//连接超时
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);//读取超时
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getnewroom.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("mId", mid));
            params1.add(new BasicNameValuePair("lang",Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpsid", mpsid));
            params1.add(new BasicNameValuePair("cpName", cpName));
            // Sends the current UTC time with seconds forced to 00: a time of 14:37:52 UTC is sent
            // as "yyyy/MM/dd 14:37:00".
            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:00");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            String gmtTime = dateformat3.format(new Date());
            params1.add(new BasicNameValuePair("nowtime", gmtTime));
            // The result stays empty on a non-200 status and becomes "x" on any exception.
            // onPostExecute cannot parse either value, so it lands in its JSONException path with
            // no toast.
            String result = "";
            Log.e("創房間",params1.toString());
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Expects a JSON array whose first object has a boolean "success". When it is
                // true, "cpid" is read; when it is false, "message" is shown as a toast.
                JSONArray ja = new JSONArray(result);
                JSONObject jobj = ja.getJSONObject(0);
                boolean b_success = jobj.getBoolean("success");
                if (b_success) {
                    String cpid = jobj.getString("cpid");
                    // commit writes synchronously, so the teamleader flag is stored before the
                    // room activity starts.
                    settings.edit().putBoolean("teamleader", true).commit();
                    Intent it = new Intent(Activity_racemode_creatroom.this, Activity_racemode_room.class);
                    it.putExtra("cpid", cpid);
                    it.putExtra("mpsType", mpsType);
                    it.putExtra("mpsid", mpsid);
                    // The map extras come from the row currently at cgNumMap, the same one whose
                    // picture is shown.
                    it.putExtra("mapImage01",mapImage[mapImage.length-1]);
                    it.putExtra("mapImage02",alnE3.get(cgNumMap).get(6));
                    startActivity(it);
                    finish();
                } else {
                    String message = jobj.getString("message");
                    Toast.makeText(Activity_racemode_creatroom.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                creatflag = true;
                e.printStackTrace();
            }
            // Runs after either branch, so a refused request lets the user retry; on success the
            // activity is finishing anyway.
            creatflag = true;
        }
    }
    /**
     * Loads the map list of kind "0" through the rower DAO when metertype is 3, and through the
     * default DAO otherwise. The DAO is kept in a field so onPostExecute parses with the same
     * instance that fetched the data.
     */
    public class MyAsyncTask02 extends AsyncTask<String, Integer, String> {
        GetgetDefaultmapsDAO dao = null;
        GetgetIRowerDefaultmapsDAO rowerDao = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            if (MainActivity.metertype == 3) {
                rowerDao = new GetgetIRowerDefaultmapsDAO();
                result = rowerDao.getJsonContent(Activity_racemode_creatroom.this, "0");
            } else {
                dao = new GetgetDefaultmapsDAO();
                result = dao.getJsonContent(Activity_racemode_creatroom.this, "0");
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The DAO result "x" marks a failed fetch; on that value, as on an empty map list, the
            // loading dialog is dismissed and the screen, which has no map to offer, closes.
            if (!"x".equals(result)) {
                if (MainActivity.metertype == 3) {
                    alnE2 = rowerDao.getNewsListFromJson(result);
                } else {
                    alnE2 = dao.getNewsListFromJson(result);
                }
                // Appends rather than replaces. Only one loader runs per onCreate, so alnE3 starts
                // empty here.
                for (int i = 0; i < alnE2.size(); i++) {
                    alnE3.add(alnE2.get(i));
                }
                // Re-entering with "x" takes the failure branch below, which dismisses the dialog,
                // shows the toast and finishes the activity.
                if (alnE3.isEmpty()) {
                    onPostExecute("x");
                    return;
                }
                // cgNumMap is still 0 from onCreate, so the first row is shown first.
                mpsid = alnE3.get(cgNumMap).get(0);
                mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                mpsDG = alnE3.get(cgNumMap).get(2).toString();
                mpsKm = alnE3.get(cgNumMap).get(3).toString();
                mpsType = alnE3.get(cgNumMap).get(5).toString();
                txt1.setText(mpsTitle);
                txt3.setText(mpsDG);
                txt10.setText(mpsKm);
                mapImage=alnE3.get(cgNumMap).get(6).split("/");
                bmp01 =new CacheImage().getURLSImage(mapImage[mapImage.length-1],alnE3.get(cgNumMap).get(6));
                if(bmp01!=null){
                    imageView100.setImageBitmap(bmp01);
                }
                mDialog.dismiss();
            } else {
                mDialog.dismiss();
                Toast.makeText(Activity_racemode_creatroom.this, R.string.toast_txt6, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    /**
     * Same flow as MyAsyncTask02, except that it asks the DAO for kind "1" and replaces the DAO
     * field after parsing.
     */
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        GetgetDefaultmapsDAO dao = null;
        GetgetIRowerDefaultmapsDAO rowerDao = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            if (MainActivity.metertype == 3) {
                rowerDao = new GetgetIRowerDefaultmapsDAO();
                result = rowerDao.getJsonContent(Activity_racemode_creatroom.this, "1");
            } else {
                dao = new GetgetDefaultmapsDAO();
                result = dao.getJsonContent(Activity_racemode_creatroom.this, "1");
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A result of "x" from the DAO is treated as a failed fetch; an empty list ends up in
            // the same failure branch through the recursive call below.
            if (!"x".equals(result)) {
                if (MainActivity.metertype == 3) {
                    alnE2 = rowerDao.getNewsListFromJson(result);
                } else {
                    alnE2 = dao.getNewsListFromJson(result);
                }
                for (int i = 0; i < alnE2.size(); i++) {
                    alnE3.add(alnE2.get(i));
                }
                if (alnE3.isEmpty()) {
                    onPostExecute("x");
                    return;
                }
                mpsid = alnE3.get(cgNumMap).get(0);
                mpsTitle = alnE3.get(cgNumMap).get(1).toString();
                mpsDG = alnE3.get(cgNumMap).get(2).toString();
                mpsKm = alnE3.get(cgNumMap).get(3).toString();
                mpsType = alnE3.get(cgNumMap).get(5).toString();
                txt1.setText(mpsTitle);
                txt3.setText(mpsDG);
                txt10.setText(mpsKm);
                mapImage = alnE3.get(cgNumMap).get(6).split("/");
                bmp01 = new CacheImage().getURLSImage(mapImage[mapImage.length - 1], alnE3.get(cgNumMap).get(6));
                if (bmp01 != null) {
                    imageView100.setImageBitmap(bmp01);
                }
                if (MainActivity.metertype == 3) {
                    rowerDao = new GetgetIRowerDefaultmapsDAO();
                } else {
                    dao = new GetgetDefaultmapsDAO();
                }
                // The spinner is dismissed only after the first map is shown, which keeps the
                // arrows blocked until alnE3 holds rows.
                mDialog.dismiss();
            } else {
                mDialog.dismiss();
                Toast.makeText(Activity_racemode_creatroom.this, R.string.toast_txt6, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
