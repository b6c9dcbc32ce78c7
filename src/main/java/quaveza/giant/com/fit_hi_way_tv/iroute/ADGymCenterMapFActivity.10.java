package quaveza.giant.com.fit_hi_way_tv.iroute;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.GetgetDefaultmapsDAO;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADSpinningBikeActionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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
import org.json.JSONObject;

public class ADGymCenterMapFActivity extends AppCompatActivity
        implements OnMapReadyCallback, ADSpinningBikeActionListener, ADMapUtilityListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    //  Adapter
    private Adapter_default adapter1;
    private RelativeLayout favorite;
    private ListView list;
    ListView listView;
    private GoogleMap mMap;
    TextView mapFavoriteTitleTV;
    RelativeLayout mapRelativeLayout;
    ProgressDialog progressBar;
    private List<Marker> mMarkers = new ArrayList<Marker>();
    // prapare Adapter
    ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
    int i = 0;
    boolean Gamemode = false;

    /**
     * Fetches one stored route by its mpsid and draws its points as markers; the first argument is
     * the mpsid.
     */
    class GetData extends AsyncTask<String, Void, String> {

    public GetData() {
    }

    @Override
    protected String doInBackground(String... params) {
        String par01 = params[0];

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both the connect and the read timeout are 20 seconds, so a stalled server ends in the
        // "x" result.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);     // 設定 timeout 時間
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapspath.asp");
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();     // 利用POST，透過NameValuePair設定要傳送的參數
        params1.add(new BasicNameValuePair("mpsid", par01));

        String result = "";
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));  //送出POST到指定的位置，連線等待
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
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

        // doInBackground returns "x" only when the request throws; a non-200 status leaves the
        // result empty, which fails JSON parsing below and is swallowed by the catch, so the map
        // is left unchanged.
        if (!result.equals("x")) {
          try {

              //取得JSON的JSONArray
              JSONArray jsonArray = new JSONArray(result);
              //取得指定項目的JSONObject
              JSONObject jsonObject = jsonArray.getJSONObject(0);
              // These reads keep only their side effect: getString throws if either key is
              // missing, which aborts the whole update before the map is cleared.
              jsonObject.getString("mpsSubject");
              jsonObject.getString("mpsKM");
              String MapInfo = jsonObject.getString("MapInfo");
              //取得指定項目的JSONArray
              JSONArray jsonArray01 = new JSONArray(MapInfo);

              // The map and the marker list are cleared together so that mMarkers holds only
              // markers that are still on the map; the runner marker is then rebuilt because
              // clear() removes it too.
              mMap.clear();   // 清地圖
              mMarkers.clear(); // 清除標記
              initRunnerMarker(); // 建立 騎乘點


              // The camera target is the midpoint of the first two path points, e.g. latitudes
              // 25.0 and 25.2 give 25.1.
              double latddd = 0, lngddd = 0;
              for (int i = 0; i < jsonArray01.length(); i++) {
                  JSONObject jsonObject01 = jsonArray01.getJSONObject(i);
                  double mpssLatitude = jsonObject01.getDouble("mpssLatitude");
                  double mpssLongitude = jsonObject01.getDouble("mpssLongitude");

                  LatLng nkut = new LatLng(mpssLatitude, mpssLongitude);

                  Marker mm = null;
                // 遊戲模式使用透明標記
                if(Gamemode){
                    mm = mMap.addMarker(new MarkerOptions()
                            .position(nkut)
                            .draggable(false).alpha(0)
                            .anchor(0.5F, 1.0F));

                }else {
                    mm = mMap.addMarker(new MarkerOptions()
                            .position(nkut)
                            .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.gym_center_plan_route_icon_path_point))
                            .anchor(0.5F, 1.0F));

                }
                mMarkers.add(mm);

                // Only the first two points feed the sum; the loop variable here hides the field
                // i.
                if (i < 2) {
                    latddd = latddd + mpssLatitude;
                    lngddd = lngddd + mpssLongitude;
                }
            }
              // 計算前兩點的平均值
                latddd = latddd / 2;
                lngddd = lngddd / 2;
                LatLng rw = new LatLng(latddd, lngddd);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(rw, 13));
                // Runs only after every marker has been added, so it sees the full mMarkers list.
                reloadMapObjects();

                // The favourites panel is hidden only when a path loads without error; on any
                // failure it stays visible.
                favorite.setVisibility(View.GONE);

          } catch (Exception e) {
            // 如果抓取過程發生異常
              e.printStackTrace();
          }
        }
      }

  }

    /**
     * Loads the default map list and shows it in the favourites panel.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        GetgetDefaultmapsDAO dao = new GetgetDefaultmapsDAO();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // 取得預設地圖清單
            return dao.getJsonContent(ADGymCenterMapFActivity.this,"0");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog and the map layout are hidden before the result is checked, so
            // they go away even when loading returns "x".
            progressBar.dismiss();
            mapRelativeLayout.setVisibility(View.GONE);

            // The constant is on the left so that a null result takes the list branch instead of
            // throwing here.
            if (!"x".equals(result)) {

                alnE = dao.getNewsListFromJson(result);
                list= (ListView) findViewById(R.id.list);
                //=========== 地圖最愛清單=============================================
                mapFavoriteTitleTV = (TextView) findViewById(R.id.mapFavoriteTitleTV);
                mapFavoriteTitleTV.setText(getString(R.string.title_txt12));

                adapter1 = new Adapter_default(ADGymCenterMapFActivity.this, alnE);
                list.setOnItemClickListener(itemListener);
                list.setAdapter(adapter1);

                favorite.setVisibility(View.VISIBLE);
                // The listener returns false, so a long press is not consumed and the ordinary
                // click handling still runs.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        return false;
                    }

                });
            }
        }

    }

}
