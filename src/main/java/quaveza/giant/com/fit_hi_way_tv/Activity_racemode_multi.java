/*
 * Lists the waiting race rooms for the connected machine type and map kind, fetched again each
 * time the screen comes to the front. onResume starts RoomsAsyncTask, which posts the account,
 * machine id, language, map kind and current UTC time to the server. onPostExecute parses the
 * reply into rooms and a list of labels for the ListView. rooms and the adapter are rebuilt
 * together, so a tapped position picks the matching room, whose fields go to the room screen.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * The race rooms of one map kind (prefs RAC_MPSKIND "0" world map, "1" China map, set with UseMode
 * "9"/"13" by Fragment_racemode_home): the waiting rooms of the connected machine from
 * getroomnums.asp; a tap joins a room, the create button opens Activity_racemode_creatroom.
 */
public class Activity_racemode_multi extends AppCompatActivity {
    ListView listView;
    ImageButton imageButton46, imageButton47;
    TextView bar_txt1, txt0;
    SharedPreferences settings;
    /**
     * mid is the server's machine id for MainActivity.metertype; mpsKind is the map kind from the
     * prefs.
     */
    String mid, mpsKind;
    /** One row per room: cpid, cpName, nums, mpsid, mpsSubject, mpsKind, mpsPic. */
    ArrayList<ArrayList<String>> rooms = new ArrayList<ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racemode_multi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        // The map kind is read once, when the screen is made.
        mpsKind = settings.getString("RAC_MPSKIND", "0");
        bar_txt1 = (TextView) toolbar.findViewById(R.id.bar_txt1);
        // UseMode "13" gives the China map title; any other value, or none, gives the world map
        // title.
        bar_txt1.setText(settings.getString("UseMode", "9").equals("13") ? R.string.racemode_home_txt2 : R.string.racemode_home_txt1);
        txt0 = (TextView) findViewById(R.id.txt0);
        // Meter types 0 to 4 map to the ids 10, 8, 11, 19 and 20; any other type leaves mid null.
        if (MainActivity.metertype == 0) {
            mid = "10";
        } else if (MainActivity.metertype == 1) {
            mid = "8";
        } else if (MainActivity.metertype == 2) {
            mid = "11";
        } else if (MainActivity.metertype == 3) {
            mid = "19";
        } else if (MainActivity.metertype == 4) {
            mid = "20";
        }
        imageButton46 = (ImageButton) findViewById(R.id.imageButton46);
        imageButton46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The creation screen opens on top of this one; when it returns, onResume reloads the
        // list.
        imageButton47 = (ImageButton) findViewById(R.id.imageButton47);
        imageButton47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_racemode_multi.this, Activity_racemode_creatroom.class));
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins the room: the room screen gets what the creation screen hands on.
                ArrayList<String> room = rooms.get(position);
                // mapImage01 is the last segment of mpsPic, so "pics/maps/a.jpg" gives "a.jpg"; a
                // value with no slash is passed whole, and mapImage02 keeps the full path.
                String[] mapImage = room.get(6).split("/");
                Intent it = new Intent(Activity_racemode_multi.this, Activity_racemode_room.class);
                it.putExtra("cpid", room.get(0));
                // mpsType carries the room's mpsKind.
                it.putExtra("mpsType", room.get(5));
                it.putExtra("mpsid", room.get(3));
                it.putExtra("mapImage01", mapImage[mapImage.length - 1]);
                it.putExtra("mapImage02", room.get(6));
                startActivity(it);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task on every resume keeps the list current after returning from another screen.
        new RoomsAsyncTask().execute();
    }

    public class RoomsAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect and the read time out after 20 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getroomnums.asp");
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // An account that is not stored is sent as an empty email.
            params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            params1.add(new BasicNameValuePair("mId", mid));
            params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
            params1.add(new BasicNameValuePair("mpsKind", mpsKind));
            // nowtime is UTC to the minute with the seconds always 00, so a time of 14:05:37 UTC
            // is sent as 14:05:00.
            SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:00");
            dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
            params1.add(new BasicNameValuePair("nowtime", dateformat3.format(new Date())));
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
                // Any status other than 200 leaves the result empty.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request returns "x", which, like an empty result, fails to parse in
                // onPostExecute.
                result = "x";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs on the main thread, like onItemClick, so rooms does not change while a tap
            // is handled.
            try {
                // The reply is a JSON array whose first object holds success and RoomInfo.
                JSONObject response = new JSONArray(result).getJSONObject(0);
                // A reply with success false changes nothing on screen.
                if (response.getBoolean("success")) {
                    JSONArray roomInfo = response.getJSONArray("RoomInfo");
                    // rooms is cleared only after a successful reply, so a failed refresh keeps
                    // the old rooms matching the old rows.
                    rooms.clear();
                    ArrayList<String> names = new ArrayList<String>();
                    for (int i = 0; i < roomInfo.length(); i++) {
                        JSONObject jo = roomInfo.getJSONObject(i);
                        ArrayList<String> room = new ArrayList<String>();
                        room.add(jo.getString("cpid"));
                        room.add(jo.getString("cpName"));
                        room.add(jo.getString("nums"));
                        room.add(jo.getString("mpsid"));
                        room.add(jo.getString("mpsSubject"));
                        room.add(jo.getString("mpsKind"));
                        room.add(jo.getString("mpsPic"));
                        rooms.add(room);
                        // The label shows the name, the subject and the players out of five, as in
                        // "Room A - Alps (3/5)".
                        names.add(room.get(1) + " - " + room.get(4) + " (" + room.get(2) + "/5)");
                    }
                    // A new adapter replaces the old one, so row positions match the rebuilt
                    // rooms.
                    listView.setAdapter(new ArrayAdapter<String>(Activity_racemode_multi.this, android.R.layout.simple_list_item_1, names));
                    // txt0 shows one message when no room is open and another when there are
                    // rooms.
                    txt0.setText(rooms.isEmpty() ? R.string.racemode_multi_txt2 : R.string.racemode_multi_txt1);
                }
            } catch (JSONException e) {
                // An empty or "x" result ends here, before anything has changed.
                e.printStackTrace();
            }
        }
    }
}
