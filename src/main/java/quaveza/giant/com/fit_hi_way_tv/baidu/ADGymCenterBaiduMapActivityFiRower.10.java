package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.Adapter_default;
import quaveza.giant.com.fit_hi_way_tv.GetgetIRowerDefaultmapsDAO;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map screen that loads a route from the server, draws it on a Baidu map with start markers and a
 * polyline, and resamples it into points about 5 m apart in mPath.
 */
@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener,OnGetRoutePlanResultListener,PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private ImageView mButtonStart = null;

	private BaiduMap mMap;
	private ArrayList<LatLng> mPath;
	private float mTargetDistance = 0.0F;

	ListView listView;

	SeekBar sb;
	FragmentActivity mContext=null;
	
	RelativeLayout mapRelativeLayout;

	String url;

	/**
	 * Start markers added for the current route, kept so they can be cleared together with mMap
	 * when a new route loads.
	 */
	private List<Overlay> kMarkers = new ArrayList<Overlay>();
	
	/**
	 * Loads the default route list in the background and shows it in the list panel once the
	 * result arrives.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {// 繼承AsyncTask，並實作它

		// Fetching Items JSON
		GetgetIRowerDefaultmapsDAO dao = new GetgetIRowerDefaultmapsDAO();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strParm) {
			return dao.getJsonContent(ADGymCenterBaiduMapActivityFiRower.this, "1");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);

			progressBar.dismiss();
			mapRelativeLayout.setVisibility(View.GONE);
			
			// "x" is the failure value returned by the DAO call; on failure the list is not filled
			// and the favorite panel stays as it was.
			if(!"x".equals(strResult)){
			    alnE=dao.getNewsListFromJson(strResult);
				
					list = (ListView) findViewById(R.id.list);
					mapFavoriteTitleTV=(TextView) findViewById(R.id.mapFavoriteTitleTV);
					mapFavoriteTitleTV.setText(getString(R.string.title_txt12));
					
					adapter1 = new Adapter_default(ADGymCenterBaiduMapActivityFiRower.this, alnE);
					
					list.setOnItemClickListener(itemListener);   
					list.setAdapter(adapter1);
	    		  favorite.setVisibility(View.VISIBLE);
				  listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
		                
		                @Override
		                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
		                                               int arg2, long arg3) {
		                                                return false;
		                                        }
		                                }
		                        );
	    		  }
		}
		
	}//--------------MyAsyncTask
	
	ProgressDialog progressBar;

	int i = 1;

	/**
	 * Simple HTTP helpers that return response bodies as strings.
	 */
	public class JSONParser {

		InputStream is = null;// 這邊定義串流物件為空的
		JSONObject jObj = null;
		String json = "";

		/**
		 * Function to get json from url by POST method
		 */
		public String getJSONFromUrl(String url) {

			// Making HTTP request
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();// 建立HTTPclinet來進行抓網頁
				HttpPost httpPost = new HttpPost(url);// HTTP的POST方法
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();// 內容存為串流
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// The body is decoded as ISO-8859-1 with an 8-char buffer, and every line gets
				// "\n" appended, including the last.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {// 一直讀到結束
					sb.append(line + "\n");
				}
				json = sb.toString();
				is.close();
			} catch (Exception e) {
				Toast.makeText(
						ADGymCenterBaiduMapActivityFiRower.this.getApplicationContext(),
						"網路存取錯誤#04 : "
								+ e.toString(), Toast.LENGTH_SHORT)
						.show();
			}

			return json;
		}

		/**
		 * Builds a "lat,lng|lat,lng|..." path from ST, a sample of points and ED, and posts it
		 * with the sample count. If the request throws, it returns a locally built JSON with
		 * random elevations in the same "results"/"status" shape.
		 */
		public String getJSONFromUrlPost(String url, LatLng ST,
				LatLng ED,List<LatLng> points,int requestmode) {

			// Making HTTP request
			String finalJson = "";
				try {

					String mPath = "";
					// 先加入起點
					mPath += Double.toString(ST.latitude);
					mPath += ",";
					mPath += Double.toString(ST.longitude);
					
					// The sample uses at most 50 points. pp is the stride, for example 120 points
					// give pm=50 and pp=2, so indices 0,2,...,118 plus the last one (119) are
					// sent, 61 in all.
					int pn=points.size();
					
					int pm=50;
					if(pn<pm){
						pm=pn;
					}
					
					int pp=pn/pm;

					int pc=0;
					int pe=0;
					for(LatLng latlng: points){
						// The last point is excluded here so that the branch below adds it exactly
						// once.
						if(pc%pp==0 && pc!=pn-1){
							// "%7C" is the URL-encoded "|" separating the coordinate pairs.
							mPath += "%7C";
								mPath += Double.toString(latlng.latitude);
								mPath += ",";
								mPath += Double.toString(latlng.longitude);
							pe++;
						}
						if(pc==pn-1){
							mPath += "%7C";
								mPath += Double.toString(latlng.latitude);
								mPath += ",";
								mPath += Double.toString(latlng.longitude);
							pe++;
						}
						pc++;
					}
					
					mPath += "%7C";
					mPath += Double.toString(ED.latitude);
					mPath += ",";
					mPath += Double.toString(ED.longitude);

					String mSamples = "";
					// samples counts only the points taken from the list, not ST or ED.
					mSamples = String.valueOf(pe);

					String mSensor = "";
						mSensor = "false";

					// step1 create HttpPost request to URL
					HttpPost httpRequest = new HttpPost(url);

					// step2 process parameter over POST request
					// store parameter into List.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("path", mPath));
					params.add(new BasicNameValuePair("samples", mSamples));
					params.add(new BasicNameValuePair("sensor", mSensor));
					// process parameters
					httpRequest.setEntity(new UrlEncodedFormEntity(params,
							"UTF-8"));

					// 這邊加了timeout功能，通常是為了防止連線中斷，但這也有缺點，若設的時間不夠長，那也不會取得資料。
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is
					// established.
					int timeoutConnection = 200;// 連線時間
					// Short timeouts of 200 ms to connect and 500 ms per read, so a slow service
					// quickly falls through to the simulated result in the catch block.
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for
					// data.
					int timeoutSocket = 500;

					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);

					// step3 Use HttpClient to send request.
					HttpResponse httpResponse =
					new DefaultHttpClient(httpParameters).execute(httpRequest);

					// For any status other than 200 the method returns "" (finalJson), not the
					// simulated result.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {

						String result = EntityUtils.toString(httpResponse
								.getEntity());

						return result;
					}
					
				} catch (Exception e) {
					// 連線失敗時以隨機高度產生模擬的結果
					
					int pn=points.size();
					
					int pm=50;
					if(pn<pm){
						pm=pn;
					}
					
					int pp=pn/pm;

					int pc=0;
					int pe=0;
					String finalJSon="{\n";
					finalJSon += "\"results\" : [\n";
					// Simulated incline is a random walk starting at 15. Each step adds 1 to 7 and
					// subtracts 0 to 7, then the value is clamped to 1..30.
					int incline_last=15;
					for(LatLng latlng: points){
						incline_last=(int)(incline_last+Math.random() *7+1);
						incline_last-=Math.random() *7;
						if(incline_last>=30) incline_last=30;
						if(incline_last<=1) incline_last=1;
						
						int i=(int)(Math.random() *16)+1;
     	 				int RM=incline_last;
					// Same stride rule as the request path, so the simulated entries line up with
					// the points that would have been sent.
					if(pc%pp==0 && pc!=pn-1){
							finalJSon +="\t{\n";
					finalJSon += "\t\t\"elevation\" : " + RM + ",\n";
							finalJSon +="\t\t\"location\" : {\n";
							
							finalJSon +="\t\t\t\"lat\" : " + Double.toString(latlng.latitude)+",\n";
							finalJSon +="\t\t\t\"lng\" : " + Double.toString(latlng.longitude)+"\n";

							finalJSon +="\t\t},\n";
							finalJSon += "\t\t\"resolution\" : 0\n";
							finalJSon +="\t},\n";
							
							pe++;
						}
						if(pc==pn-1){
							
							finalJSon +="\t{\n";
					finalJSon += "\t\t\"elevation\" : " + RM + ",\n";
							finalJSon +="\t\t\"location\" : {\n";
							
							finalJSon +="\t\t\t\"lat\" : " + Double.toString(latlng.latitude)+",\n";
							finalJSon +="\t\t\t\"lng\" : " + Double.toString(latlng.longitude)+"\n";

							finalJSon +="\t\t},\n";
							finalJSon += "\t\t\"resolution\" : 0\n";
							// The last entry has no trailing comma so the array stays valid JSON.
							finalJSon +="\t}\n";
							pe++;
						}
						pc++;
					}
					finalJSon +="],\n";
					finalJSon += "\t\"status\" : \"OK\"\n";
					finalJSon +="}";
					
					return finalJSon ;
				}

			return finalJson;

		}

	}

	 private class SearchClicked extends AsyncTask<Void, Void, Boolean> {
	        private Address address;
	        private String toSearch;

	        public SearchClicked(String toSearch) {
	            this.toSearch = toSearch;
	        }

	        @Override
	        protected Boolean doInBackground(Void... voids) {

	            // doInBackground runs off the main thread, so the dialog is replaced on the UI
	            // thread. Any earlier dialog is dismissed first so only one is shown.
	            runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        if( ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog!=null){
				        	 ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog.dismiss();
				        }
					
					     ADGymCenterBaiduMapActivityFiRower.this.mProgressDialog = ProgressDialog.show(mContext, null, "Loading...");
					}
				});

	            try {
					Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
					List<Address> results = geocoder.getFromLocationName(toSearch,1);
					// No match for the search text ends the task with false, leaving the dialog
					// open.
					if (results.size() == 0){
						return false;
					}
					address = results.get(0);

				    double latitude = address.getLatitude();
				    double longitude = address.getLongitude();
				   
				    Location locationL = new Location("gps");
				    locationL.setLatitude(latitude);
				    locationL.setLongitude(longitude);
				
	            } catch (Exception e) {
	            	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 if (mProgressDialog!=null && mProgressDialog.isShowing()) {//若在顯示就停止他
				                    mProgressDialog.dismiss();                
				             }
							   mProgressDialog = null;
							
							Toast.makeText(mContext, "Reboot your android device, and try again.", Toast.LENGTH_LONG).show();
						}
					});
	            	
	            	return false;
				}
	            return true;
	        }
	    }//---------SearchClicked

	/**
	 * TimerTask runs on a timer thread, so it only posts a message and UpdateUI runs on the
	 * handler's thread.
	 */
	public class RefreshUI extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UpdateUI();
		}
	};

    /**
     * Fetches one route by mpsid, redraws the map, and builds the 5 m resampled path, its length
     * and the camera position.
     */
    class GetData extends AsyncTask<String, Void, String> {
    	
    	 List<LatLng> points;
  	   ArrayList<LatLng> points5M=new ArrayList<LatLng>() ;
    	    
  	 public GetData() {
  	    findViewById(R.id.information_down).setVisibility(View.GONE);
  	 }
  	 
  	 @Override
  	 protected String doInBackground(String... strParm) {     
  		String vsParamMpsid = strParm[0];
  		
  		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,20000);
		HttpConnectionParams.setSoTimeout(httpParameters,20000);

		HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapspath.asp");
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("mpsid", vsParamMpsid));
		params1.add(new BasicNameValuePair("mapKind", "1"));
		
		String result = "";

		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				result = EntityUtils.toString(httpResponse.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
			 // Network failure is marked with "x". A non-200 response leaves "" and fails later in
			 // JSON parsing inside onPostExecute's catch.
			 result="x";
		}
		
		return result;
  	 }

    	 @Override
    	 protected void onPostExecute(String result) {
    		 try{
    			 if(!"x".equals(result)){
    				 
	    			JSONArray jSONArray = new JSONArray(result);
	    			JSONObject jobj = jSONArray.getJSONObject(0);
					 
					 String mapInfo =jobj.getString("MapInfo");
					 JSONArray jGPSArray = new JSONArray(mapInfo);
		                
		                // Previous overlays and markers are cleared before the new route is drawn
		                // so they don't pile up.
		                mMap.clear();
		                kMarkers.clear();
		               
		                initRunnerMarker();

		                points = new ArrayList<LatLng>();
		                double latddd = 0.0;
		                double lngddd = 0.0;
		                double mpssLatitudeEND = 0.0;
		                double mpssLongitudeEND = 0.0;
	             
	                for (int ti = 0; ti < jGPSArray.length(); ti++) {
	                	JSONObject jFavItems = jGPSArray.getJSONObject(ti);
	    		     
	    		     // The second entry (index 1) is the route's end point. It is held back and
	    		     // appended after the loop, so the order becomes entry 0, entries 2..n-1,
	    		     // entry 1.
	    		     if(ti==1){// 第2筆資料放到路線最後
	    		    	 mpssLatitudeEND=jFavItems.getDouble("mpssLatitude");
	    		    	 mpssLongitudeEND=jFavItems.getDouble("mpssLongitude");
	    	  	         // Entries 0 and 1 are summed so their midpoint can be computed later as
	    	  	         // rw.
	    	  	         if(ti<2){
	    	  	        	latddd+=mpssLatitudeEND;
	    	  	        	lngddd+=mpssLongitudeEND;
	    	  	         }
	    			
	    			LatLng nkut1 = new LatLng(mpssLatitudeEND, mpssLongitudeEND);
	    	
		    			MarkerOptions newOption1 =     new MarkerOptions()
		    	        .position(nkut1)
		    	        .title("起點")
		    	        .anchor((float)0.263, (float)0.758)
		    	        .draggable(true)
		    	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
		    	    
		    	    Overlay eMarker1 = mMap.addOverlay(newOption1);
		    	    
		    	    kMarkers.add(eMarker1);
	    		     }else{
		    			double mpssLatitude=jFavItems.getDouble("mpssLatitude");
		    			double mpssLongitude=jFavItems.getDouble("mpssLongitude");
		    	  	       
		    	  	       LatLng nkut = new LatLng(mpssLatitude, mpssLongitude);
		    				
		    	  	     MarkerOptions newOption1 =     new MarkerOptions()
		    	        .position(nkut)
		    	        .title("起點")
		    	        .anchor((float)0.263, (float)0.758)
		    	        .draggable(true)
		    	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
		    	    
		    	    Overlay eMarker1 = mMap.addOverlay(newOption1);
		    	    
		    	    kMarkers.add(eMarker1);

			            if(ti<2){
		    	  	     	latddd+=mpssLatitude;
		    	  	        lngddd+=mpssLongitude;
			            }

		    	    points.add(nkut);
	    		     }
	                }//endfor ti
	                
	                LatLng nkut = new LatLng(mpssLatitudeEND, mpssLongitudeEND);
				
	                points.add(nkut);
                    
             points5M.clear();
             new ArrayList<LatLng>();

	                float[] results = new float[1];

	                double sumdistance=0;
             
	                // For each segment, results[0] gets the distance in metres, and sumdistance
	                // accumulates calculateDistance for the total length.
	                for (int ti = 1; ti < points.size(); ti++) {

	                	double latitudeDifference=points.get(ti).latitude-points.get(ti-1).latitude;
	                	
	                	double longitudeDifference=points.get(ti).longitude-points.get(ti-1).longitude;
	                	
	                	Location.distanceBetween(points.get(ti).latitude,points.get(ti).longitude, points.get(ti-1).latitude,points.get(ti-1).longitude,  
	                	             results);  

	                	LatLng ll01 = new LatLng(points.get(ti-1).latitude, points.get(ti-1).longitude);
	                	LatLng ll02 = new LatLng(points.get(ti).latitude, points.get(ti).longitude);
	                	sumdistance += calculateDistance(ll01, ll02);

	                	// 每5公尺插入一個點
	                	int pointsNum=(int)results[0]/5;
	                	
	                	double oneLatitude=points.get(ti-1).latitude;
	                	double oneLongitude=points.get(ti-1).longitude;
	                	
	                	for(int j=0;j<pointsNum-1;j++){
		                	
		                	// Linear interpolation in degrees, adequate for segments this short.
		                	double latitudenew=oneLatitude+latitudeDifference/pointsNum*j;
		                	double longitude=oneLongitude+longitudeDifference/pointsNum*j;
		                	
		                	LatLng newpointut = new LatLng(latitudenew, longitude);
		                  
		                  	  points5M.add(newpointut);
	                	}//endfor j

	                }//endfor ti

	              // The map utility path uses the resampled points, not the raw server points.
	              mPath=points5M;//設定ADMap的mPath
	              
	              reloadMapObjects();

	            PolylineOptions mm = new PolylineOptions().points(points5M).width(8).color(0xAA1E90FF).zIndex(5);
	        	mMap.addOverlay(mm);
	                
	                // sumdistance is taken as metres here and stored as kilometres.
	                mTargetDistance = ((float)sumdistance)/1000.0f;
	                
	                mButtonStart.setEnabled(true);

	           	    updateDistanceTextView();
	                
	                LatLng rw = new LatLng(latddd/2.0d, lngddd/2.0d);
	                
	                new MapStatus.Builder().target(rw).zoom(15.0F).build();
 	            
 	           // Camera centres on the middle resampled point. This needs at least one resampled
 	           // point, otherwise get throws and the catch below only logs it.
 	           int scin=points5M.size()/2;
 	            moveToLocation(points5M.get(scin), 13);
 	        
 	           favorite.setVisibility(View.GONE);
		   		   }
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
    	 }
   }

	float target;

	ProgressDialog mProgressDialog=null;
	
	ArrayList<ArrayList<String>> alnE = new ArrayList<ArrayList<String>>();
	private RelativeLayout favorite;
	private ListView list;
	private Adapter_default adapter1;
	TextView mapFavoriteTitleTV;
}
