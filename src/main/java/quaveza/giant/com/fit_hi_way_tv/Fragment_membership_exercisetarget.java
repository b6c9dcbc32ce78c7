/*
 * Shows the user's current exercise target, daily goal and body mass index, and opens related web
 * pages. onCreateView first fills the screen from values cached in the "Fit_HI_WAY" preferences,
 * converting distance to miles or energy to joules when the view_km or view_cal flag is set. Each
 * onResume then starts three AsyncTasks. MyAsyncTask2 reloads and re-caches the target,
 * MyAsyncTask1 fetches today's goal and closes the loading dialog, and MyAsyncTask fills the list
 * through GetTargetDAO. The button15 panel ("favorite") moves focus between its own controls and
 * the main buttons, together with Activity_membership's home-button focus methods.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment built through newInstance or the empty constructor; onCreateView fills its view fields
 * before onResume starts the tasks that read them.
 */
public class Fragment_membership_exercisetarget extends Fragment{

    /**
     * Bundle key under which newInstance stores the title argument.
     */
    public static final String KEY_TITLE = "key_title";

    private ListView list;
    /**
     * Rows for the list adapter; element 0 of each row is sent as fnid when a row is clicked, and
     * MyAsyncTask replaces the whole list on success.
     */
    ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
    private Adapter_Target adapter;

    /**
     * onResume creates and starts the three tasks together, so a non-null ayt2 means ayt1 and ayt
     * exist as well; onResume and onDestroy both rely on this when cancelling.
     */
    MyAsyncTask ayt;
    MyAsyncTask1 ayt1;
    MyAsyncTask2 ayt2;

    /**
     * Opened in onCreateView and also read by MyAsyncTask2 and MyAsyncTask1 inside doInBackground,
     * so onCreateView must run before onResume starts them.
     */
    SharedPreferences settings;
    /**
     * Spinner shown in onResume; MyAsyncTask1.doInBackground dismisses it whether its request
     * succeeds or throws.
     */
    ProgressDialog mDialog;
    /**
     * "" when view_km is 0 and "1" otherwise; mpUnit2 follows view_cal the same way. Both are sent
     * in every request and URL.
     */
    String mpUnit;
    String mpUnit2;

    TextView textView361,textView362,textView363,textView351,textView352,textView357,textView358,textView354,textView360;
    Button button15,button17,button19;
    /**
     * Filled from getfitnessday.asp by MyAsyncTask1; onCreateView declares locals named finalValue
     * and totalValue that shadow the two fields below.
     */
    String message;
    String unitCode;
    String totalValue;
    String finalValue;
    String successFlag;
    RelativeLayout favorite;
    ImageButton imageButton50;

    /**
     * Activity captured in onCreateView and handed to the DAO on MyAsyncTask's background thread.
     */
    Context contextc;
    public Fragment_membership_exercisetarget() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.membership_exercisetarget, container, false);
        contextc = getActivity();
        // Sets FLAG_KEEP_SCREEN_ON on the host activity's window, not only on this fragment's
        // view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        textView361 = (TextView) v.findViewById(R.id.textView361);
        textView362 = (TextView) v.findViewById(R.id.textView362);
        textView363 = (TextView) v.findViewById(R.id.textView363);

        textView351 = (TextView) v.findViewById(R.id.textView351);
        textView352 = (TextView) v.findViewById(R.id.textView352);

        textView357 = (TextView) v.findViewById(R.id.textView357);
        textView358 = (TextView) v.findViewById(R.id.textView358);
        textView354 = (TextView) v.findViewById(R.id.textView354);
        textView360 = (TextView) v.findViewById(R.id.textView360);
        button15 = (Button) v.findViewById(R.id.button15);
        button17 = (Button) v.findViewById(R.id.button17);
        button19 = (Button) v.findViewById(R.id.button19);
        favorite = (RelativeLayout) v.findViewById(R.id.favorite);
        list = (ListView) v.findViewById(R.id.list);
        imageButton50 = (ImageButton) v.findViewById(R.id.imageButton50);
        // Mode 0 is Context.MODE_PRIVATE; the same file name is reopened in
        // MyAsyncTask2.onPostExecute.
        settings = getActivity().getSharedPreferences("Fit_HI_WAY", 0);

        String fnName,fnValue;
        String fnUnit;
        String fnFinalValue;

        fnName = settings.getString("fnName","");
        // Numeric keys default to "0" so the parses below succeed before anything has been cached.
        fnValue = settings.getString("fnValue","0");
        fnUnit = settings.getString("fnUnit","");
        fnFinalValue = settings.getString("fnFinalValue","0");

        float cgfnValue = Float.parseFloat(fnValue);

        // fnUnit is compared with localized unit strings. For distance with view_km set, 10
        // becomes 6.2 and is shown as "6". If no unit matches, textView351 keeps its layout text.
        if (fnUnit.equals(getString(R.string.fitnesskm)) || fnUnit.equals(getString(R.string.fitnessmi))){
            if (settings.getInt("view_km",0) == 0) {
                textView351.setText(""+(int)cgfnValue);
            }else {
                cgfnValue = cgfnValue * 0.62F;
                textView351.setText(""+(int)cgfnValue);
            }
        }else if (fnUnit.equals(getString(R.string.fitnessmin))) {
            textView351.setText("" + (int) cgfnValue);
        }else if (fnUnit.equals(getString(R.string.fitnesscal)) || fnUnit.equals(getString(R.string.fitnessjoule))){
            if (settings.getInt("view_cal",0) == 0) {
                textView351.setText(""+(int) cgfnValue);
            }else {
                // Energy with view_cal set: 500 becomes 2092 after multiplying by 4.184.
                cgfnValue = cgfnValue * 4.184F;
                textView351.setText(""+(int) cgfnValue);
            }
        }

        if (settings.getInt("view_km",0) == 0){
            mpUnit = "";
        }else {
            mpUnit = "1";
        }

        if (settings.getInt("view_cal",0) == 0){
            mpUnit2 = "";
        }else {
            mpUnit2 = "1";
        }


        // Height is taken as centimetres, so BMI = 10000·w/h². With the defaults 60 and 170 this
        // is 600000/28900 ≈ 20.76, shown as "20.8".
        Float weight = Float.valueOf(settings.getString("weight","60"));
        Float high = Float.valueOf(settings.getString("height","170"));

        Float bmi = 10000*weight / (high*high);
        textView361.setText(String.format("%.01f",bmi));
        textView362.setText(fnName);
        textView352.setText(fnUnit);
        textView358.setText(fnUnit);
        // fnFinalValue may hold a decimal, so it is parsed as a float and truncated.
        int finalValue = (int)Float.parseFloat(fnFinalValue);
        int totalValue = (int)Float.parseFloat(fnValue);

        // Integer division truncates: 3 of 8 gives 300/8 = 37, shown as "37%". The value is not
        // capped at 100, unlike textView360 in MyAsyncTask1. A zero total keeps 0.
        int percentage = 0;
        if(totalValue != 0)
            percentage = (finalValue * 100) / totalValue;

        textView354.setText(percentage+"%");

        // position indexes alnE directly, which matches the adapter because MyAsyncTask builds the
        // adapter from the same list it assigns to alnE.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Current GMT time to the minute; seconds are always sent as ":00".
                String nowtime = dateformat3.format(new Date())+":00";
                Intent intent = new Intent(getActivity(), Activity_sportsummary.class);
                String url = MainActivity.fithiwayUrl + "/vendor-app/mobile/mp.asp?os=Android&mpApp=&Lang="
                        +java.util.Locale.getDefault().getLanguage()+"&Email="
                        +android.net.Uri.encode(settings.getString("acc_str",""), "@")+"&mpUnit="+mpUnit+"&mpUnit2="
                        +mpUnit2+"&mpMID=11&fnid="+alnE.get(position).get(0)+
                        "&nowtime="+nowtime;
                intent.putExtra("url", url);
                intent.putExtra("title",getResources().getString(R.string.membership_exercisetarget_txt10));
                startActivity(intent);

                // After launching the page, the panel closes and focus returns to the three
                // buttons and the activity's home buttons, the same steps as the favorite and
                // imageButton50 handlers.
                favorite.setVisibility(View.GONE);

                button15.setFocusable(true);
                button17.setFocusable(true);
                button19.setFocusable(true);
                ((Activity_membership) getActivity()).homeBtnfocustrue();
                list.setFocusable(false);

            }
        });


        // downtsp only changes alpha and returns false, so the click listener still fires.
        button15.setOnTouchListener(downtsp);
        button15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel makes the three buttons and the home buttons unfocusable, so
                // key focus cannot leave the panel while it is shown.
                favorite.setVisibility(View.VISIBLE);

                button15.setFocusable(false);
                button17.setFocusable(false);
                button19.setFocusable(false);
                ((Activity_membership) getActivity()).homeBtnfocusfalse();
            }
        });

        button17.setOnTouchListener(downtsp);
        button17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                String nowtime = dateformat3.format(new Date())+":00";
                Intent intent = new Intent(getActivity(), Activity_sportsummary.class);
                // Same mp.asp page as a list-row click but with no fnid parameter.
                String url = MainActivity.fithiwayUrl + "/vendor-app/mobile/mp.asp?os=Android&mpApp=&Lang="
                        +java.util.Locale.getDefault().getLanguage()+"&Email="
                        +android.net.Uri.encode(settings.getString("acc_str",""), "@")+"&mpUnit="+mpUnit+"&mpUnit2="
                        +mpUnit2+"&mpMID=11&nowtime="+nowtime;
                intent.putExtra("url", url);
                intent.putExtra("title",getResources().getString(R.string.membership_exercisetarget_txt10));
                startActivity(intent);
            }
        });

        button19.setOnTouchListener(downtsp);
        button19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
                String nowtime = dateformat3.format(new Date())+":00";
            	// Opens mpt_new.asp in Activity_workout_exercisetarget instead of
            	// Activity_sportsummary, with Email first in the query and a different title.
            	String url = MainActivity.fithiwayUrl + "/vendor-app/mobile/mpt_new.asp?Email="+
                        android.net.Uri.encode(settings.getString("acc_str", ""), "@")+"&Lang="
                        + java.util.Locale.getDefault().getLanguage()+
                        "&mpUnit="+mpUnit+"&mpUnit2="+mpUnit2+"&mpMID=11&nowtime="+nowtime;
                Intent intent = new Intent(getActivity(), Activity_workout_exercisetarget.class);
                intent.putExtra("url", url);
                intent.putExtra("title",getResources().getString(R.string.membership_home_txt3));
                startActivity(intent);
            }
        });

        // Tapping the panel itself closes it and restores focus as after a row click.
        favorite.setOnTouchListener(downtsp);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite.setVisibility(View.GONE);
                button15.setFocusable(true);
                button17.setFocusable(true);
                button19.setFocusable(true);
                list.setFocusable(false);
                ((Activity_membership)getActivity()).homeBtnfocustrue();
            }
        });


        // Same closing steps as tapping the panel, without the dimming touch feedback.
        imageButton50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite.setVisibility(View.GONE);
                button15.setFocusable(true);
                button17.setFocusable(true);
                button19.setFocusable(true);
                list.setFocusable(false);
                ((Activity_membership)getActivity()).homeBtnfocustrue();
            }
        });

        return v;
    }

    /**
     * Shared touch feedback: dims a view to half alpha on press and restores full alpha on release
     * or any other action, including moves.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(0.5F);
            }else if(event.getAction() == MotionEvent.ACTION_UP) {
                view.setAlpha(1F);
            }else{
                view.setAlpha(1F);
            }
            return false;
        }
    };

    /**
     * The title goes into the arguments bundle under KEY_TITLE.
     */
    public static Fragment_membership_exercisetarget newInstance(String title) {
        Fragment_membership_exercisetarget fragment = new Fragment_membership_exercisetarget();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView and on every return to the fragment, so all three requests are
     * repeated each time.
     */
    @Override
    public void onResume() {
        super.onResume();


        if(ayt2 != null){
            // cancel(true) interrupts any request still running from the previous resume; a
            // cancelled task's onPostExecute is not called.
            ayt2.cancel(true);
            ayt1.cancel(true);
            ayt.cancel(true);
        }

        //開始非同步
        ayt2 = new MyAsyncTask2();
        // The spinner dialog is created after ayt2 starts and is dismissed by ayt1, or by the next
        // resume if still showing, so ayt2 and ayt never close it.
        ayt2.execute();

        // The old dialog is closed before the field is replaced, so a spinner left open by an
        // unfinished ayt1 does not stay on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new ProgressDialog(getActivity());
        //饋入資訊，例如Loading中
        mDialog.setMessage("Loading...");
        //表示不可取消
        mDialog.setCancelable(false);
        //一般旋轉圓圈
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //開啟它
        mDialog.show();

        //開始非同步
        ayt1 = new MyAsyncTask1();
        // With AsyncTask's default serial executor (API 11 and later), ayt1 starts only after
        // ayt2's work finishes, and ayt after ayt1.
        ayt1.execute();


        //開始非同步
        ayt = new MyAsyncTask();
        ayt.execute();

    }

    /**
     * onResume頁面顯示now
     * */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        /**
         * No state is passed in; the task reads settings and the view fields of the enclosing
         * fragment.
         */
        public MyAsyncTask2(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Recomputed from preferences with the same rule as the field, into a local that
            // shadows it.
            String mpUnit;
            if (settings.getInt("view_km",0) == 0){
                mpUnit = "";
            }else {
                mpUnit = "1";
            }

            String mpUnit2;
            if (settings.getInt("view_cal",0) == 0){
                mpUnit2 = "";
            }else {
                mpUnit2 = "1";
            }

            String result = "";

            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            String nowtime = dateformat3.format(new Date())+":00";

            HttpParams httpParameters = new BasicHttpParams();
            // Both connect and socket timeouts are 20 seconds; a timeout raises an exception and
            // yields "x".
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/fitnessTracer.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
            params1.add(new BasicNameValuePair("Lang", java.util.Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpUnit", mpUnit));
            params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
            params1.add(new BasicNameValuePair("os", "Android"));
            params1.add(new BasicNameValuePair("mpMID", "11"));
            // The parameter name "nowtim" is sent exactly as written, here and in MyAsyncTask1.
            params1.add(new BasicNameValuePair("nowtim", nowtime));

            try{
                //發出http請求	
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
                //取得http回應
                HttpClient hc = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = hc.execute(httpRequest);
                // A non-200 status leaves result as "", which fails JSON parsing in onPostExecute
                // and changes nothing.
                if(httpResponse.getStatusLine().getStatusCode() == 200){
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            }catch(Exception e){
                e.printStackTrace();
                // "x" marks a failed request; this task's onPostExecute just lets the JSON parse
                // fail.
                result = "x";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Only the first object of the returned array is used. Any exception, from parsing, a
            // missing key or a number, is swallowed, leaving views and cache as they were up to
            // that point.
            super.onPostExecute(result);

            String fnDate;
            String fnName,fnValue,AvgSpeed;
            String fnid;
            String fnKind;
            String fnFinalValue;
            String message;
            String slogan;
            String fnUnitTitle;
            String fnUnit;

            try{

                //利用JSONArray處理json訊息
                JSONArray response = new JSONArray(result);
                JSONObject jsonObject = response.getJSONObject(0);

                // Local that shadows the field but opens the same preferences file.
                SharedPreferences settings = getActivity().getSharedPreferences("Fit_HI_WAY", 0);
                if(result!=null){
                    fnid = jsonObject.getString("fnid");
                    fnDate = jsonObject.getString("fnDate");
                    fnName = jsonObject.getString("fnName");
                    fnUnit = jsonObject.getString("fnUnit");
                    fnUnitTitle = jsonObject.getString("fnUnitTitle");
                    fnValue = jsonObject.getString("fnValue");
                    fnFinalValue = jsonObject.getString("fnFinalValue");
                    slogan = jsonObject.getString("slogan");
                    AvgSpeed = jsonObject.getString("AvgSpeed");
                    fnKind = jsonObject.getString("fnKind");

                    // Each key is committed in its own synchronous commit on the UI thread; the
                    // next onCreateView reads these cached values.
                    settings.edit()
                            .putString("fnid", fnid)
                            .commit();
                    settings.edit()
                            .putString("fnDate", fnDate)
                            .commit();
                    settings.edit()
                            .putString("fnName", fnName)
                            .commit();
                    settings.edit()
                            .putString("fnUnit", fnUnit)
                            .commit();
                    settings.edit()
                            .putString("fnUnitTitle", fnUnitTitle)
                            .commit();
                    settings.edit()
                            .putString("fnValue", fnValue)
                            .commit();
                    settings.edit()
                            .putString("fnFinalValue", fnFinalValue)
                            .commit();
                    settings.edit()
                            .putString("slogan", slogan)
                            .commit();
                    settings.edit()
                            .putString("AvgSpeed", AvgSpeed)
                            .commit();
                    settings.edit()
                            .putString("fnKind", fnKind)
                            .commit();

                    // Same unit conversion as in onCreateView, applied to the fresh value.
                    float cgfnValue = Float.parseFloat(fnValue);

                    if (fnUnit.equals(getString(R.string.fitnesskm)) || fnUnit.equals(getString(R.string.fitnessmi))){
                        if (settings.getInt("view_km",0) == 0) {
                            textView351.setText(""+(int)cgfnValue);
                        }else {
                            cgfnValue = cgfnValue * 0.62F;
                            textView351.setText(""+(int)cgfnValue);
                        }
                    }else if (fnUnit.equals(getString(R.string.fitnessmin))) {
                        textView351.setText("" + (int) cgfnValue);
                    }else if (fnUnit.equals(getString(R.string.fitnesscal)) || fnUnit.equals(getString(R.string.fitnessjoule))){
                        if (settings.getInt("view_cal",0) == 0) {
                            textView351.setText(""+(int) cgfnValue);
                        }else {
                            cgfnValue = cgfnValue * 4.184F;
                            textView351.setText(""+(int) cgfnValue);
                        }
                    }

                    textView362.setText(fnName);
                    textView352.setText(fnUnit);

                    int finalValuei = (int)Float.parseFloat(fnFinalValue);
                    // fnValue is parsed with Integer.parseInt here, so a value like "5.5" throws
                    // and the catch leaves textView354 unchanged. A zero total throws
                    // ArithmeticException into the same catch.
                    int totalValuei = Integer.parseInt(fnValue);

                    // Example: final 6, total 10 gives 600/10 = 60, shown as "60%"; no cap at 100.
                    int percentage = (finalValuei * 100) / totalValuei;

                    textView354.setText(percentage + "%");
                }else{
                    // Shows the server's message in a long toast.
                    message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }

            }catch(Exception e){


            }

        }
    }

    /**
     * 我的當日目標
     * */
    public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {

        /**
         * Results go into the fragment's message, unitCode, totalValue, finalValue and successFlag
         * fields.
         */
        public MyAsyncTask1(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            String nowtime = dateformat3.format(new Date())+":00";

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // Today's goal; unlike fitnessTracer.asp this request carries no os parameter.
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfitnessday.asp");

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
            params1.add(new BasicNameValuePair("Lang", java.util.Locale.getDefault().getLanguage()));
            // Uses the fragment's mpUnit fields set in onCreateView, not values recomputed here.
            params1.add(new BasicNameValuePair("mpUnit", mpUnit));
            params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
            params1.add(new BasicNameValuePair("mpMID", "11"));
            params1.add(new BasicNameValuePair("nowtim", nowtime));

            try{
                //發出http請求	
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
                //取得http回應
                HttpClient hc = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = hc.execute(httpRequest);
                if(httpResponse.getStatusLine().getStatusCode() == 200){
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
                // Dismissed inside the try after any status code, and again in the catch, so the
                // spinner closes on both paths.
                mDialog.dismiss();
            }catch(Exception e){
                mDialog.dismiss();
                e.printStackTrace();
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

            // "x" means the request threw; the goal views keep their current text.
            if("x".equals(result)){

            }else{
                try{

                    //利用JSONArray處理json訊息
                    JSONArray response = new JSONArray(result);
                    JSONObject jsonObject = response.getJSONObject(0);
                    if(result!=null){

                        message = jsonObject.getString("message");
                        unitCode = jsonObject.getString("fnUnit");
                        totalValue = jsonObject.getString("fnValue");
                        finalValue = jsonObject.getString("fnFinalValue");
                        // All five keys must be present, or the catch skips every view update
                        // below.
                        successFlag = jsonObject.getString("success");

                        textView357.setText(totalValue);
                        textView358.setText(unitCode);

                        float finalValuef = Float.parseFloat(finalValue);
                        int totalValuei = Integer.parseInt(totalValue);

                        // finalValue may be fractional: 3.5 of 5 gives 350/5 = 70%. Exceeding the
                        // goal, 12 of 10 gives 120, capped to 100 below.
                        int percentage = (int) ((finalValuef * 100) / totalValuei);

                        if (percentage >= 100){
                            percentage = 100;
                        }

                        textView360.setText(percentage+"%");


                    }else{
                            // Shows the server's message in a long toast.
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                }catch(Exception e){


                }
            }


        }
    }

    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * One DAO per task instance, so each resume uses a new one.
         */
        GetTargetDAO dao = new GetTargetDAO();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }


        @Override
        protected String doInBackground(String... params) {
            // The DAO's return value goes straight to onPostExecute, where "x" is treated as
            // failure.
            return dao.getJsonContent(contextc);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On "x" the previous list and adapter stay in place.
            if ("x".equals(result)) {
            }else{
                // Replacing alnE and then the adapter keeps the row-click positions aligned with
                // the displayed rows.
                alnE = dao.getNewsListFromJson(result);
                adapter = new Adapter_Target(getActivity(),alnE);
                list.setAdapter(adapter);

            }
        }
    }

    /**
     * Stops any requests still running so their onPostExecute does not touch the fragment's views
     * after destruction.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        // Checking only ayt2 relies on onResume assigning all three tasks together.
        if (ayt2 != null){
            ayt2.cancel(true);
            ayt1.cancel(true);
            ayt.cancel(true);
        }
    }

}
