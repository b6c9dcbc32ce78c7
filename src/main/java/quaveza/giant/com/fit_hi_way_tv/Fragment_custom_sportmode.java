/*
 * Shows a user's custom workouts as up to six tabs over a detail table, with buttons to edit the
 * selected workout or to leave. onCreateView wires the views, shows a spinner dialog and starts
 * MyAsyncTask, which loads the workout list into alnE, a flat list where each workout takes three
 * entries: the second is its id and the third its tab label. It then runs MyAsyncTask2 for the
 * first id, and each tab click does the same for its own id through the shared field dfwidview.
 * MyAsyncTask2 posts that id with the unit settings, converts the values to the chosen units,
 * fills the table and keeps the values for the edit buttons.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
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

public class Fragment_custom_sportmode extends Fragment {
    public static final String KEY_TITLE = "key_title";
    /**
     * 136 to 141 are the six workout tabs, 142 is the edit link, and 172 and 181 are the calories
     * and distance column titles; all are bound in onCreateView.
     */
    TextView textView136,textView137,textView138,textView139,textView140,textView141,textView142,textView181;
    TextView textView172;
    /**
     * Workout list from MyAsyncTask, three entries per workout. It stays empty until that task
     * succeeds, so every tab click first checks its size.
     */
    ArrayList<String> alnE = new ArrayList<String>();
    /**
     * Id of the workout whose details MyAsyncTask2 fetches. It is written on the UI thread just
     * before each execute and read in doInBackground.
     */
    int dfwidview;
    TextView textView159,textView161,textView163,textView165,textView167,textView169;
    /**
     * Details of the shown workout, set by MyAsyncTask2.onPostExecute after unit conversion. They
     * stay null until the first detail response parses, and the edit handlers copy them into the
     * intent.
     */
    String workoutId,workoutSubject,workoutMinutes,workoutCalories,workoutHeartRate,workoutWeight,workoutDistance,workoutGrade,workoutLevel;
    ImageButton imageButton46,imageButton47,imageButton48;
    /**
     * Shared preferences "Fit_HI_WAY". view_km and view_cal pick the column titles here and the
     * unit conversions in MyAsyncTask2.
     */
    SharedPreferences settings;
    ProgressDialog mDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.custom_sportmode, container, false);
        // MyAsyncTask2.onPostExecute reads this same field for its unit checks, so it must be set
        // before any task runs.
        settings = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);

        // Sets the keep-awake flag on the host activity's window rather than on this view, and
        // nothing here clears it.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //----------Progress Dialog
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Loading...");
        // The dialog cannot be dismissed by the user. MyAsyncTask2.onPostExecute closes it, and
        // MyAsyncTask.onPostExecute closes it when the list cannot be used.
        mDialog.setCancelable(false);//用户不能通过点击Back键取DISMISS
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        //------------//----------
        //-----Text Buttons
        textView142=(TextView)v.findViewById(R.id.textView142);
        // Opens the workout editor for the selected workout. The subject is committed to
        // preferences synchronously before the activity starts, and the host activity is finished
        // so it does not stay behind the editor.
        textView142.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences StringStorage = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
                StringStorage.edit().putString("dfwSubject", workoutSubject).commit();

                // The extras are action true plus every detail field, taken from the last parsed
                // detail response.
                Intent mIntent = new Intent(getActivity(), Activity_custommode.class);
                mIntent.putExtra("action", true);
                mIntent.putExtra("dfwid", workoutId);
                mIntent.putExtra("dfwSubject", workoutSubject);
                mIntent.putExtra("dfwMIN", workoutMinutes);
                mIntent.putExtra("dfwCal", workoutCalories);
                mIntent.putExtra("dfwHR", workoutHeartRate);
                mIntent.putExtra("dfwKM", workoutDistance);
                mIntent.putExtra("dfwWT", workoutWeight);
                mIntent.putExtra("dfwDG", workoutGrade);
                mIntent.putExtra("dfwLV", workoutLevel);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        //--------------

        //-----Text Views
        textView136=(TextView)v.findViewById(R.id.textView136);
        textView137=(TextView)v.findViewById(R.id.textView137);
        textView138=(TextView)v.findViewById(R.id.textView138);
        textView139=(TextView)v.findViewById(R.id.textView139);
        textView140=(TextView)v.findViewById(R.id.textView140);
        textView141=(TextView)v.findViewById(R.id.textView141);
        textView172=(TextView)v.findViewById(R.id.textView172);

        textView181=(TextView)v.findViewById(R.id.textView181);
        //--------
        //-----Image Buttons
        imageButton46=(ImageButton)v.findViewById(R.id.imageButton46);
        imageButton47=(ImageButton)v.findViewById(R.id.imageButton47);
        imageButton48=(ImageButton)v.findViewById(R.id.imageButton48);

        // The host must be Activity_custom, because the cast fails for any other activity.
        imageButton46.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_custom aa = (Activity_custom) getActivity();
                aa.gohome();
            }
        });
        // Same as the edit link: saves the subject, opens Activity_custommode with the current
        // details and finishes the host.
        imageButton47.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences StringStorage = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
                StringStorage.edit().putString("dfwSubject", workoutSubject).commit();

                Intent mIntent = new Intent(getActivity(), Activity_custommode.class);
                mIntent.putExtra("action", true);
                mIntent.putExtra("dfwid", workoutId);
                mIntent.putExtra("dfwSubject", workoutSubject);
                mIntent.putExtra("dfwMIN", workoutMinutes);
                mIntent.putExtra("dfwCal", workoutCalories);
                mIntent.putExtra("dfwHR", workoutHeartRate);
                mIntent.putExtra("dfwKM", workoutDistance);
                mIntent.putExtra("dfwWT", workoutWeight);
                mIntent.putExtra("dfwDG", workoutGrade);
                mIntent.putExtra("dfwLV", workoutLevel);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        // This button also needs Activity_custom as its host.
        imageButton48.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_custom aa = (Activity_custom) getActivity();
                aa.gocustommode();
            }
        });
        //---------------

        //---------Table Title Set
        if (settings.getInt("view_km", 0) == 0) {
            textView181.setText(getResources().getString(R.string.custommode1_txt14));
        } else {
            textView181.setText(getResources().getString(R.string.custommode1_txt27));
        }
        if (settings.getInt("view_cal", 0) == 0) {
            textView172.setText(getResources().getString(R.string.custommode1_txt12));
        } else {
            textView172.setText(getResources().getString(R.string.systemset_txt18));
        }
        //---------

        //----Text View Clicks
        textView136.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is 3k+1 for tab k. A tab beyond the workouts loaded does nothing. The
                // field is set before execute, so the task sends this tab's id.
                if (alnE.size() <= 1) return;
                dfwidview = Integer.parseInt(alnE.get(1));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                // Marks this tab as selected and the other five as plain. It runs only after the
                // guard, so a click on a missing tab leaves the highlight unchanged.
                textView136.setBackgroundResource(R.drawable.custom_tv_34_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_33_1);
            }
        });
        textView137.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alnE.size() <= 4) return;
                dfwidview = Integer.parseInt(alnE.get(4));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                textView136.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_34_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_33_1);
            }
        });
        textView138.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alnE.size() <= 7) return;
                dfwidview = Integer.parseInt(alnE.get(7));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                textView136.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_34_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_33_1);
            }
        });
        textView139.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alnE.size() <= 10) return;
                dfwidview = Integer.parseInt(alnE.get(10));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                textView136.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_34_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_33_1);
            }
        });
        textView140.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alnE.size() <= 13) return;
                dfwidview = Integer.parseInt(alnE.get(13));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                textView136.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_34_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_33_1);
            }
        });
        textView141.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alnE.size() <= 16) return;
                dfwidview = Integer.parseInt(alnE.get(16));
                MyAsyncTask2 ayt2 = new MyAsyncTask2();
                ayt2.execute();

                textView136.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView137.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView138.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView139.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView140.setBackgroundResource(R.drawable.custom_tv_33_1);
                textView141.setBackgroundResource(R.drawable.custom_tv_34_1);
            }
        });
        //--------

        //-------Table Values
        textView159=(TextView)v.findViewById(R.id.textView159);
        textView161=(TextView)v.findViewById(R.id.textView161);
        textView163=(TextView)v.findViewById(R.id.textView163);
        textView165=(TextView)v.findViewById(R.id.textView165);
        textView167=(TextView)v.findViewById(R.id.textView167);
        textView169=(TextView)v.findViewById(R.id.textView169);
        //-------

        mDialog.show();
        MyAsyncTask ayt = new MyAsyncTask();
        ayt.execute();
        return v;
    }
    /**
     * Builds the fragment with the title in its arguments under KEY_TITLE.
     */
    public static Fragment_custom_sportmode newInstance(String title) {
        Fragment_custom_sportmode fragment = new Fragment_custom_sportmode();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches and shows one workout's details for dfwidview. Each click creates a new instance
     * because an AsyncTask can run only once.
     */
    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String dfwid = dfwidview + "";

            // The unit flags go out as mpUnit and mpUnit2: empty for setting 0, and "1" for any
            // other value.
            SharedPreferences settings = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
            String mpUnit = "", mpUnit2 = "";
            if (settings.getInt("view_km", 0) == 0) {
                mpUnit = "";
            } else {
                mpUnit = "1";
            }
            if (settings.getInt("view_cal", 0) == 0) {
                mpUnit2 = "";
            } else {
                mpUnit2 = "1";
            }

            String result = "";
            HttpParams httpParameters = new BasicHttpParams();
            // Connect and read timeouts are 20 seconds each. A timeout throws into the catch below
            // and yields "x".
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            // Form-encoded POST in UTF-8 carrying the account email from acc_str, the device
            // language, both unit flags and the workout id.
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getdefineworkdetail.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpUnit", mpUnit));
            params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
            params1.add(new BasicNameValuePair("dfwid", dfwid));
            params1.add(new BasicNameValuePair("mpMID", "11"));
            try {
                HttpEntity requestHttpEntity = new UrlEncodedFormEntity(params1, HTTP.UTF_8);
                httpRequest.setEntity(requestHttpEntity);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // Only a 200 response keeps its body. Any other status returns an empty string,
                // which then fails to parse in onPostExecute.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    result = strResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Marks a failed request, and onPostExecute skips parsing when it sees "x".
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
            // Closed first on every result, including "x" and empty ones.
            mDialog.dismiss();
            if (!("x".equals(result))) {
                try {
                    JSONArray arrData = new JSONArray(result);
                    // Only the first object of the returned array is read.
                    JSONObject jsonObject = arrData.getJSONObject(0);
                    if (result != null) {
                        // getString throws if any of the keys read below is missing, which ends
                        // the update in the catch.
                        workoutId = jsonObject.getString("dfwid");
                        workoutSubject = jsonObject.getString("dfwSubject");
                        workoutMinutes = jsonObject.getString("dfwMIN");
                        workoutCalories = jsonObject.getString("dfwCal");

                        // With view_cal 1, calories are multiplied by 4.18 and truncated, so 300
                        // becomes 1254. A value that is not a plain integer throws here. The catch
                        // drops it and the table keeps its old text, but the fields set above
                        // already hold new values.
                        if(settings.getInt("view_cal", 0)==1) {
                            int dd=Integer.parseInt(workoutCalories);
                            int ddd=(int)(dd*4.18);
                            workoutCalories = String.format("%d", ddd);
                        }
                        workoutHeartRate = jsonObject.getString("dfwHR");
                        workoutWeight = jsonObject.getString("dfwWT");

                        workoutDistance = jsonObject.getString("dfwKM");

                        // With MainActivity.metertype 3, the distance is multiplied by 1000, and
                        // by 3.28 on top of that when view_km is 1: 2 becomes 2000, or 6560.
                        // Otherwise it changes only when view_km is 1, multiplied by 0.62 and
                        // truncated, so 10 becomes 6.
                        if(MainActivity.metertype==3){
                            int gg=Integer.parseInt(workoutDistance)*1000;
                            if(settings.getInt("view_km", 0)==1){
                                int ggg=(int)(gg*3.28);
                                workoutDistance=String.format("%d", ggg);
                            }else{
                                workoutDistance=String.format("%d", gg);
                            }
                        }else{
                            if(settings.getInt("view_km", 0)==1){
                                int gg=Integer.parseInt(workoutDistance);
                                int ggg=(int)(gg*0.62);
                                workoutDistance=String.format("%d", ggg);
                            }
                        }
                        workoutGrade = jsonObject.getString("dfwDG");
                        workoutLevel = jsonObject.getString("dfwLV");

                        // Logs the converted distance at error level under the tag "132".
                        Log.e("132", workoutDistance);

                        // Six values reach the table. Minutes, grade and id are kept only for the
                        // edit intent.
                        textView159.setText(workoutSubject);
                        textView161.setText(workoutCalories);
                        textView163.setText(workoutHeartRate);
                        textView165.setText(workoutDistance);
                        textView167.setText(workoutWeight);
                        textView169.setText(workoutLevel);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), 1).show();
                    }
                } catch (Exception e) {
                } finally {
                    mDialog.dismiss();
                }
            }
        }
    }
    /**
     * Loads the workout list, fills the tab labels and starts the detail load for the first
     * workout.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task instance gets a new DAO, and that same DAO both fetches the content and parses
         * it.
         */
        GetCustomSportDAO dao = new GetCustomSportDAO();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, and onPostExecute treats a result of "x" as failure.
            return dao.getJsonContent(getActivity());
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On "x" the dialog is dismissed here, because no detail request follows.
            if(!("x".equals(result))) {
                // Replaces the list that the tab handlers read, so the tabs react only from this
                // point on.
                alnE = dao.getNewsListFromJson(result);
                try {
                    // The first workout's id at index 1 is loaded at once. A list shorter than two
                    // entries or a non-numeric id throws into the catch, which closes the dialog.
                    dfwidview = Integer.parseInt(alnE.get(1));
                    Fragment_custom_sportmode.MyAsyncTask2 ayt2 = new Fragment_custom_sportmode.MyAsyncTask2();
                    ayt2.execute();
                    // With fewer than six workouts, get throws partway through. The earlier labels
                    // stay set and the dialog is dismissed in the catch.
                    textView136.setText(alnE.get(2));
                    textView137.setText(alnE.get(5));
                    textView138.setText(alnE.get(8));
                    textView139.setText(alnE.get(11));
                    textView140.setText(alnE.get(14));
                    textView141.setText(alnE.get(17));
                }catch (Exception e){
                    mDialog.dismiss();
                }

            } else {
                mDialog.dismiss();
            }
        }
    }
}
