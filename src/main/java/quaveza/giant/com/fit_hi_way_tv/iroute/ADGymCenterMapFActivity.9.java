package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.GetgetDefaultmapsDAO01;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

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

public class ADGymCenterMapFActivity extends AppCompatActivity implements OnMapReadyCallback,
        ADSpinningBikeActionListener, ADMapUtilityListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    AlertDialog dialog;
    private boolean mIsFirstZoomTo = true;
    private ListView list;

    ListView listView;
    TextView mapFavoriteTitleTV;
    private RelativeLayout favorite;
    private GoogleMap mMap;
    SharedPreferences settings;
    ArrayList<ArrayList<String>> alnE = new ArrayList();
    private Adapter_default adapter1;
    String mpsid;
    String mpsSubject;
    String mpsKM;

    String fmpsid;
    Button button23;
    EditText et1;
    Adapter_media_favorite adapter;

    MyAsyncTask001 ayt001;
    MyAsyncTask002 ayt002;
    ImageView bar_img1;
    ImageView bar_img2;
    ImageView bar_img3;
    TextView web1;
    TextView web2;
    TextView web3;
    TextView web4;
    WebView webView2;

    String ur_name;
    String ur_url;
    String urid;
    TextView bar_txt1 = null;
    TextView bar_txt2 = null;
    TextView bar_txt3 = null;
    RelativeLayout mapRelativeLayout;
    ProgressDialog progressBar;
    int i = 0;


    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        GetgetDefaultmapsDAO01 dao = new GetgetDefaultmapsDAO01();

        public MyAsyncTask01() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            return this.dao.getJsonContent(ADGymCenterMapFActivity.this, "0");
        }

        protected void onProgressUpdate(Integer[] paramArrayOfInteger) {
        }

        protected void onPostExecute(String paramString) {
            super.onPostExecute(paramString);
            progressBar.dismiss();
            mapRelativeLayout.setVisibility(View.GONE);
            if (!"x".equals(paramString)) {
                ADGymCenterMapFActivity.this.alnE = this.dao.getNewsListFromJson(paramString);
                list = ((ListView) ADGymCenterMapFActivity.this
                        .findViewById(R.id.list));
                mapFavoriteTitleTV = (TextView) ADGymCenterMapFActivity.this
                        .findViewById(R.id.mapFavoriteTitleTV);

                mapFavoriteTitleTV.setText(getString(R.string.title_txt13));
                ADGymCenterMapFActivity.this.adapter1 = new Adapter_default(ADGymCenterMapFActivity.this, ADGymCenterMapFActivity.this.alnE);

                list
                        .setOnItemClickListener(itemListener);

                list.setAdapter(adapter1);
                favorite.setVisibility(View.VISIBLE);

                listView
                        .setOnItemLongClickListener(new AdapterView.
                                OnItemLongClickListener() {
                            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                           int position, long id)

                            {
                                fmpsid = (String) alnE.get(position).get(
                                        0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ADGymCenterMapFActivity.this);
                                builder.setMessage(
                                        getString(R.string.AlertIsdel))
                                        .setPositiveButton(
                                                getString(R.string.AlertYES),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        ayt002 = new MyAsyncTask002();
                                                        ayt002.execute(new String[0]);
                                                    }
                                                })
                                        .setNegativeButton(
                                                getString(R.string.AlertNO),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
//// User cancelled the dialog
                                                        dialog.dismiss();
                                                    }

                                                });
                                dialog = builder.create();
                                dialog.show();
                                return true;
                            }
                        });

            }


        }
    }


    public class RefreshUI extends TimerTask { //刷UI
        public void run() {
            //每次需做的工作寫在這邊
            runOnUiThread(new Runnable(){
                public void run(){
                    UpdateUI();
                }
            });
        }
    }
    public class RefreshUITask extends TimerTask { //刷UI
        public void run() {
            //每次需做的工作寫在這邊
            runOnUiThread(new Runnable() {
                public void run() {
                    refreshUI();
                }
            });
        }
    }



    //--------------------------------找地址----------------------------------
    private class SearchClicked extends AsyncTask<Void, Void, Boolean> {

        private String toSearch;

        private Address address;

        public SearchClicked(String toSearch) {

            this.toSearch = toSearch;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(),
                        Locale.getDefault());
                List<Address> results = geocoder.getFromLocationName(toSearch,
                        1);
                if (results.size() == 0) {
                    return false;
                } else {
                    address = results.get(0);
                    final double latitude = address.getLatitude();
                    final double longitude = address.getLongitude();
                    final LatLng latLng = new LatLng(latitude, longitude);
                    final Location location = new Location("gps");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsFirstZoomTo) {
                                mIsFirstZoomTo = false;

                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                            } else {
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            }
                        }
                    });

                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

    }

    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask2() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/getfavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        protected void onProgressUpdate(Integer[] values) {
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mapFavoriteTitleTV = (TextView) findViewById( R.id.mapFavoriteTitleTV);
            mapFavoriteTitleTV.setText(getString(R.string.mediamode_txt6));
            JSONArray jsonArray2;
            JSONObject jsonObject2;
            ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
            try {

                jsonArray2 = new JSONArray(result);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    jsonObject2 = jsonArray2.getJSONObject(i);
                    String mpsid = jsonObject2.getString("urid");
                    String mpsSubject = jsonObject2.getString("ur_name");
                    String mpsKM = jsonObject2.getString("ur_url");
                    ArrayList<String> aa = new ArrayList<String>();

                    aa.add(mpsid);
                    aa.add(mpsSubject);
                    aa.add(mpsKM);
                    alnE.add(aa);
                }

                favorite.setVisibility(View.VISIBLE);
                favorite.setOnTouchListener(downtsp);
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favorite.setVisibility(View.GONE);

                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);

                        webView2.setFocusable(true);
                        if (MainActivity.metertype != 2) {
                            bar_img1.setFocusable(true);
                            bar_img2.setFocusable(true);
                            bar_img3.setFocusable(true);
                        }

                        bar_txt1.setFocusable(true);
                        bar_txt2.setFocusable(true);
                        bar_txt3.setFocusable(true);
                    }
                });

                adapter = new Adapter_media_favorite(ADGymCenterMapFActivity.this, alnE);

                listView.setAdapter(adapter);

                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                webView2.loadUrl(alnE.get(position).get(2));
                                favorite.setVisibility(View.GONE);

                                web1.setFocusable(true);
                                web2.setFocusable(true);
                                web3.setFocusable(true);
                                web4.setFocusable(true);
                                et1.setFocusable(true);
                                button23.setFocusable(true);

                                webView2.setFocusable(true);
                                if (MainActivity.metertype != 2) {
                                    bar_img1.setFocusable(true);
                                    bar_img2.setFocusable(true);
                                    bar_img3.setFocusable(true);
                                }

                                bar_txt1.setFocusable(true);
                                bar_txt2.setFocusable(true);
                                bar_txt3.setFocusable(true);
                            }
                        });

                listView
                        .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent,
                                                           View view, int position, long id) {
                                urid = alnE.get(position).get(0);

                                web1.setFocusable(true);
                                web2.setFocusable(true);
                                web3.setFocusable(true);
                                web4.setFocusable(true);
                                et1.setFocusable(true);
                                button23.setFocusable(true);

                                webView2.setFocusable(true);
                                if (MainActivity.metertype != 2) {
                                    bar_img1.setFocusable(true);
                                    bar_img2.setFocusable(true);
                                    bar_img3.setFocusable(true);
                                }

                                bar_txt1.setFocusable(true);
                                bar_txt2.setFocusable(true);
                                bar_txt3.setFocusable(true);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ADGymCenterMapFActivity.this);
                                builder.setMessage(getString(R.string.AlertIsdel))
                                        .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
// User clicked OK button
                                                ayt001 = new MyAsyncTask001();
                                                ayt001.execute(new String[0]);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
// User cancelled the dialog

                                                dialog.dismiss();
                                            }

                                        });
                                dialog = builder.create();
                                dialog.show();
                                return true;

                            }
                        });


            } catch (
                    JSONException e1
                    )

            {
                e1.printStackTrace();
            }

        }
    }


    public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask1() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);

            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/savefavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("ur_name", ur_name));
            localArrayList.add(new BasicNameValuePair("ur_url", ur_url));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        protected void onProgressUpdate(Integer[] values) {
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }


    }


    public  class   MyAsyncTask001 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask001() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            SharedPreferences settings = ADGymCenterMapFActivity.this.getSharedPreferences("Fit_HI_WAY", 0);
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorurl.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("urid", urid));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!"x".equals(result)) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }


        }
    }

    public class MyAsyncTask002 extends AsyncTask<String, Integer, String> {

        public MyAsyncTask002() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String[] paramArrayOfString) {
            SharedPreferences settings = ADGymCenterMapFActivity.this.getSharedPreferences("Fit_HI_WAY", 0);
            String str1 = "";
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpPost localHttpPost = new HttpPost(MainActivity.fithiwayUrl + "/app/delfavorpath.asp");
            List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
            localArrayList.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
            localArrayList.add(new BasicNameValuePair("mpsid", fmpsid));
            try {
                localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList, "UTF-8"));
                HttpResponse localHttpResponse = new DefaultHttpClient(httpParameters).execute(localHttpPost);
                if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
                    str1 = EntityUtils.toString(localHttpResponse.getEntity());
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                str1 = "x";
            }
            return str1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!"x".equals(result)) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);

            }
        }
    }
}
