package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.Adapter_media_favorite;
import quaveza.giant.com.fit_hi_way_tv.GetgetIRowerDefaultmapsDAO;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import java.util.ArrayList;
import java.util.List;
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

// Baidu map screen with a favorites list: fetching, saving and deleting favorite URLs and paths.
// Uses these members declared elsewhere in the class:
//   AdapterView.OnItemClickListener itemListener
//   View.OnTouchListener downtsp
@SuppressLint({ "NewApi" })
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,
        OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener,
        OnGetSuggestionResultListener, OnGetPoiSearchResultListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private Adapter_default adapter1;
    private RelativeLayout favorite;
    private View mMedia;

    String ur_name;
    String ur_url;
    ProgressDialog progressBar;
    RelativeLayout mapRelativeLayout;
    private ImageView mButtonStart1 = null;
    private ImageView mButtonPause = null;
    private ImageView mButtonStop = null;
    private View mImageViewSportData;
    private View mButtonLayer;
    String urid;
    AlertDialog dialog;
    MyAsyncTask001 ayt001;
    ListView listView;
    String fmpsid;
    MyAsyncTask002 ayt002;
    SharedPreferences settings;
    Button button23;
    EditText et1;
    TextView web1, web2, web3, web4, mapFavoriteTitleTV;
    WebView webView2;
    Adapter_media_favorite adapter;
    String mpsKM;
    String mpsSubject;
    String mpsid;
    int i = 1;

    private ListView list;
    ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {

        GetgetIRowerDefaultmapsDAO dao = new GetgetIRowerDefaultmapsDAO();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String value = null;

            value = dao.getJsonContent(ADGymCenterBaiduMapActivityFiRower.this, "1");

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.dismiss();

            mapRelativeLayout.setVisibility(View.GONE);

            if (!("x".equals(result))) {

                alnE = dao.getNewsListFromJson(result);

                list = (ListView) findViewById(R.id.list);

                mapFavoriteTitleTV = (TextView) findViewById(R.id.mapFavoriteTitleTV);
                mapFavoriteTitleTV.setText(getString(R.string.title_txt13));

                adapter1 = new Adapter_default(ADGymCenterBaiduMapActivityFiRower.this,
                        alnE);
                list.setOnItemClickListener(itemListener);
                list.setAdapter(adapter1);

                favorite.setVisibility(View.VISIBLE);

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        fmpsid = alnE.get(position).get(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ADGymCenterBaiduMapActivityFiRower.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                ayt002 = new MyAsyncTask002();
                                                ayt002.execute();

                                            }
                                        })
                                .setNegativeButton(getString(R.string.AlertNO),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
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

    public class MyAsyncTask002 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = getSharedPreferences(
                    "Fit_HI_WAY", 0);

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorpath.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("mpsid", fmpsid));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!("x".equals(result))) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }

    public class MyAsyncTask001 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = getSharedPreferences(
                    "Fit_HI_WAY", 0);

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/delfavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("urid", urid));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!("x".equals(result))) {
                dialog.dismiss();
                favorite.setVisibility(View.GONE);
            }
        }
    }

    public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/savefavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));
            params1.add(new BasicNameValuePair("ur_name", ur_name));
            params1.add(new BasicNameValuePair("ur_url", ur_url));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // 步驟1：建立連線參數
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            // 步驟2：建立一個HttpPost物件
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl
                    + "/app/getfavorurl.asp");

            // 步驟3：建立要傳的資料
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("Email", settings.getString(
                    "acc_str", "")));

            String value = "";

            try {
                // 步驟4：加入你要傳的資料
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,
                        "UTF-8"));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        httpParameters);
                // 步驟5：取得HttpResponse
                HttpResponse httpResponse = defaultHttpClient
                        .execute(httpRequest);

                // 步驟6：判斷狀態碼是否為200，是的話解析資料
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    value = EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = "x";
            }

            return value;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String mpsid, mpsSubject, mpsKM;

            final ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mpsid = jsonObject.getString("urid");
                    mpsSubject = jsonObject.getString("ur_name");
                    mpsKM = jsonObject.getString("ur_url");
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

                        mButtonStart1.setFocusable(true);
                        mButtonPause.setFocusable(true);
                        mButtonStop.setFocusable(true);
                        mMedia.setFocusable(true);
                        mImageViewSportData.setFocusable(true);
                        mButtonLayer.setFocusable(true);

                    }
                });

                adapter = new Adapter_media_favorite(
                        ADGymCenterBaiduMapActivityFiRower.this, alnE);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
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

                        mButtonStart1.setFocusable(true);
                        mButtonPause.setFocusable(true);
                        mButtonStop.setFocusable(true);
                        mMedia.setFocusable(true);
                        mImageViewSportData.setFocusable(true);
                        mButtonLayer.setFocusable(true);

                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        urid = alnE.get(position).get(0);

                        web1.setFocusable(true);
                        web2.setFocusable(true);
                        web3.setFocusable(true);
                        web4.setFocusable(true);
                        et1.setFocusable(true);
                        button23.setFocusable(true);

                        webView2.setFocusable(true);

                        mButtonStart1.setFocusable(true);
                        mButtonPause.setFocusable(true);
                        mButtonStop.setFocusable(true);
                        mMedia.setFocusable(true);

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ADGymCenterBaiduMapActivityFiRower.this);
                        builder.setMessage(getString(R.string.AlertIsdel))
                                .setPositiveButton(getString(R.string.AlertYES),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                ayt001 = new MyAsyncTask001();
                                                ayt001.execute();

                                            }
                                        })
                                .setNegativeButton(getString(R.string.AlertNO),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        dialog = builder.create();
                        dialog.show();

                        return true;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
