/*
 * Shows a race-mode home screen with two counts fetched from the server and three buttons that
 * start race activities. onCreateView binds the views, picks the mId value from
 * MainActivity.metertype and installs the click handlers. onResume cancels any running fetches and
 * starts two AsyncTasks; each posts to getroomnums.asp with a different mpsKind and writes the
 * returned "nums" into textView23 or textView73. onDestroy cancels both tasks. The tasks read the
 * settings and mid fields that onCreateView assigns, so they rely on onCreateView having run
 * before onResume.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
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

public class Fragment_racemode_home extends Fragment {

    ImageButton imageButton23,imageButton30 ,imageButton31;
    RelativeLayout topRow, multiRow, mpsRow;
    TextView textView23, textView73;

    /**
     * Sent as mId by both tasks; "8" is also the value chosen for meter type 1.
     */
    String mid = "8";

    SharedPreferences settings;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.racemode_home, container, false);
        textView23 = (TextView) v.findViewById(R.id.textView23);
        textView73 = (TextView) v.findViewById(R.id.textView73);
        imageButton23 = (ImageButton) v.findViewById(R.id.imageButton23);
        imageButton30 = (ImageButton) v.findViewById(R.id.imageButton30);
        imageButton31 = (ImageButton) v.findViewById(R.id.imageButton31);
        // The toolbar comes from the host activity, so that layout must hold R.id.toolbar with a
        // maintitle child, or the chained findViewById throws a NullPointerException.
        Toolbar tool1 = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView tv01 = (TextView) tool1.findViewById(R.id.maintitle);
        // Mode 0 is Context.MODE_PRIVATE; the same preferences supply acc_str for the requests and
        // receive the UseMode and RAC_MPSKIND values written by the buttons.
        settings= getActivity().getSharedPreferences("Fit_HI_WAY", 0);
        // Each known meter type below overwrites this text with "0", so it stays only for an
        // unrecognised type.
        textView23.setText("未連結裝置");
        // The meter type picks the mId sent with both count requests. A value outside 0–4 keeps
        // the default "8" and leaves the not-connected text in textView23, while textView73 keeps
        // its layout text.
        if (MainActivity.metertype == 0) {
            mid = "10";
            textView23.setText("0");
            textView73.setText("0");
        } else if (MainActivity.metertype == 1) {
            mid = "8";
            textView23.setText("0");
            textView73.setText("0");
        } else if (MainActivity.metertype == 2) {
            mid = "11";
            textView23.setText("0");
            textView73.setText("0");
        } else if (MainActivity.metertype == 3) {
            mid = "19";
            textView23.setText("0");
            textView73.setText("0");
        } else if (MainActivity.metertype == 4) {
            mid = "20";
            textView23.setText("0");
            textView73.setText("0");
        }
        tv01.setText(R.string.menu_txt4);
        // The flag is set on the host activity's window, so it outlives this fragment's view
        // unless something else clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        multiRow = (RelativeLayout) v.findViewById(R.id.re1);
        // Starts the multi-race screen only while ADApplication.connectflag is true; commit()
        // writes synchronously, so UseMode "9" and RAC_MPSKIND "0" are on disk before the activity
        // starts.
        imageButton23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ADApplication.connectflag) {
                    settings.edit().putString("UseMode", "9").commit();
                    settings.edit().putString("RAC_MPSKIND", "0").commit();
                    Intent it = new Intent(getActivity(), Activity_racemode_multi.class);
                    startActivity(it);
                } else {
                    // When not connected, only the prompt is shown: no preference is written and
                    // no activity starts.
                    Toast.makeText(getActivity(), getString(R.string.prompt01), Toast.LENGTH_LONG).show();
                }
            }
        });

        mpsRow =(RelativeLayout)v.findViewById(R.id.re3);
        // Opens the same activity as imageButton23 but stores UseMode "13" and RAC_MPSKIND "1";
        // the kind value matches the mpsKind that MyAsyncTask02 sends for textView73.
        imageButton30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ADApplication.connectflag) {
                    settings.edit().putString("UseMode", "13").commit();
                    settings.edit().putString("RAC_MPSKIND", "1").commit();
                    Intent it = new Intent(getActivity(), Activity_racemode_multi.class);
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.prompt01), Toast.LENGTH_LONG).show();
                }
            }
        });



        topRow = (RelativeLayout) v.findViewById(R.id.re2);
        // Unlike the other two buttons, this one checks no connection flag and writes no
        // preferences.
        imageButton31.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), Activity_racemode_top.class);
                startActivity(it);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling the earlier tasks keeps at most one of each running, and a cancelled
        // AsyncTask gets onCancelled instead of onPostExecute, so stale results never reach the
        // views.
        if(roomNumsTask01 != null){
            roomNumsTask01.cancel(true);
        }
        if(roomNumsTask02 != null){
            roomNumsTask02.cancel(true);
        }


        // New instances are needed on every resume because an AsyncTask can execute only once;
        // with plain execute() the default serial executor runs task02 after task01 finishes.
        roomNumsTask01 = new MyAsyncTask01();
        roomNumsTask01.execute();

        roomNumsTask02 = new MyAsyncTask02();
        roomNumsTask02.execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending result from being posted into the views of a destroyed
        // fragment.
        if(roomNumsTask01 != null){
            roomNumsTask01.cancel(true);
        }
        if(roomNumsTask02 != null){
            roomNumsTask02.cancel(true);
        }
    }

    /**
     * Holds the most recent count request for mpsKind "0" so onResume and onDestroy can cancel it.
     */
    MyAsyncTask01 roomNumsTask01;
    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the status is not 200; an empty string fails JSONArray parsing in
            // onPostExecute, so textView23 keeps its current text.
            String result = "";


            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect timeout and the socket read timeout are 20000 ms, so a silent
            // server ends in the catch block after about 20 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomnums.asp");


            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // Falls back to an empty Email when no acc_str has been stored.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("mId", mid));
            // getLanguage() yields a lowercase ISO 639 code such as "en".
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpsKind", "0"));



            try {

                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }

            } catch (Exception e) {
                e.printStackTrace();
                // "x" is not valid JSON either, so a network failure leaves the view unchanged
                // through the JSONException handler.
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
                // Expects an array whose first object carries success, message and nums; for
                // example [{"success":true,"message":"ok","nums":"5"}] sets textView23 to 5, while
                // a missing key or an empty array throws JSONException and nothing changes.
                JSONArray jsonArray = new JSONArray(result);


                JSONObject response = jsonArray.getJSONObject(0);
                boolean b_success = response.getBoolean("success");
                if (b_success) {
                    String log = response.getString("message");
                    String roomnums = response.getString("nums");
                    textView23.setText(""+roomnums);
                } else {
                    String error = response.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Holds the most recent count request for mpsKind "1" so it can be cancelled like
     * roomNumsTask01.
     */
    MyAsyncTask02 roomNumsTask02;
    /**
     * Mirrors MyAsyncTask01 except that it sends mpsKind "1" plus a nowtime field, and it writes
     * its count into textView73.
     */
    public class MyAsyncTask02 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomnums.asp");


            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params2.add(new BasicNameValuePair("mId", mid));
            params2.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params2.add(new BasicNameValuePair("mpsKind", "1"));

            // The seconds field is fixed to 00 and the zone is GMT, so a clock reading of 14:37:52
            // GMT is sent with the time part 14:37:00, whatever the device time zone.
            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:00");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            String gmtTime = dateformat3.format(new Date());
            params2.add(new BasicNameValuePair("nowtime",gmtTime));

            try {

                httpRequest.setEntity(new UrlEncodedFormEntity(params2, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }

            } catch (Exception e) {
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
            try {
                // Parsed the same way as in MyAsyncTask01; an empty or "x" result, or a reply
                // without nums, leaves textView73 at its previous value.
                JSONArray jsonArray = new JSONArray(result);


                JSONObject response = jsonArray.getJSONObject(0);
                boolean b_success = response.getBoolean("success");
                if (b_success) {
                    String log = response.getString("message");
                    String roomnums = response.getString("nums");
                    textView73.setText(""+roomnums);
                } else {
                    String error = response.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
