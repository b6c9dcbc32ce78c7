/*
 * Fetches the race leaderboard once each time the screen opens and lists it. onCreate sets up the
 * toolbar and the back button, then starts TopAsyncTask. The task posts the stored account and the
 * device language to the server off the main thread and returns the raw body. onPostExecute runs
 * back on the main thread, turns the JSON array into string rows in the shared rows list and only
 * then attaches the adapter, so the list stays empty until the response is parsed.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

/**
 * The race leaderboard: the race results from getroomtop.asp, best place first, shown through
 * Adapter_racemode_top.
 */
public class Activity_racemode_top extends AppCompatActivity {
    ListView listView;
    ImageButton imageButton46;
    SharedPreferences settings;
    /** One row per result: cpid, place, name, e-mail, distance, route id, time. */
    ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racemode_top);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // This is the same preference file the rest of the app uses; its acc_str value is the
        // e-mail sent to the server.
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.listView);
        imageButton46 = (ImageButton) findViewById(R.id.imageButton46);
        imageButton46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Started once per onCreate, so a recreated activity fetches again into its new, empty
        // rows list.
        new TopAsyncTask().execute();
    }

    public class TopAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the status is not 200 and becomes "x" on any exception; neither
            // value parses as a JSON array.
            String result = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect and the read time out after 20000 ms, so a dead server fails within
            // about 20 s per stage instead of stalling the task.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomtop.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // Sends an empty e-mail when no account is stored.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            // Language code of the device locale, such as "en".
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Any body that is not an array (empty, "x" or an error page) throws here and is
                // only logged, which leaves the list without an adapter.
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    ArrayList<String> row = new ArrayList<String>();
                    // The key order fixes the column index of each row. getString throws when a
                    // key is absent, which ends the loop and skips setAdapter, though rows already
                    // added stay in rows.
                    for (String key : new String[] {"cpid", "zpuSNO", "Name", "Email", "distance", "mapID", "time"}) {
                        row.add(jo.getString(key));
                    }
                    rows.add(row);
                }
                // Set once, after the whole array is read, so the adapter sees the complete list.
                listView.setAdapter(new Adapter_racemode_top(Activity_racemode_top.this, rows));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
