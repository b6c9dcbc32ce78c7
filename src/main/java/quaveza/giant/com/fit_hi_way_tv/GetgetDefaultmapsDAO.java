/*
 * Fetches map routes of a requested kind and returns them as rows of seven strings. getJsonContent
 * stores the kind in the mapkind field, then posts it to /app/getmaps.asp with the account email,
 * device language and two unit flags, and returns the body. getNewsListFromJson parses that body
 * and copies the stored kind into every row. Both calls must therefore use the same instance, with
 * getJsonContent first.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.SharedPreferences;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetgetDefaultmapsDAO {


    public String getJsonContent(Context context, String mapkind) {

        // The kind is kept on the instance because the parser takes no kind parameter. Fetching
        // again with another kind changes what the next parse writes into rows.
        this.mapkind=mapkind;
        String Email ;
        String Lang ;
        String mpUnit = "";
        String mpUnit2 = "";
        SharedPreferences settings= context.getSharedPreferences("Fit_HI_WAY", 0);
        int view_km=settings.getInt("view_km", 0) ;
        // A stored 0 sends an empty string and any other value sends "1"; view_cal is handled the
        // same way below.
        if(view_km==0){
            mpUnit="";
        }else{
            mpUnit="1";
        }
        int view_cal=settings.getInt("view_cal", 0);
        if(view_cal==0){
            mpUnit2="";
        }else{
            mpUnit2="1";
        }

        Email = settings.getString("acc_str", "");
        Lang = Locale.getDefault().getLanguage();

        String jsonResult = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        String URL=MainActivity.fithiwayUrl+"/app/getmaps.asp";
        HttpPost httpRequest = new HttpPost(URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("Email", Email));
        params.add(new BasicNameValuePair("Lang", Lang));
        params.add(new BasicNameValuePair("mpUnit", mpUnit));
        params.add(new BasicNameValuePair("mpUnit2", mpUnit2));
        params.add(new BasicNameValuePair("mapkind", this.mapkind));




        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // The body is kept only on status 200, and otherwise the result stays "". Any
            // exception, including the 20-second timeouts, turns it into "x".
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonResult = EntityUtils.toString(httpResponse.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResult = "x";
        }


        return jsonResult;
    }


    /**
     * This holds the kind from the latest getJsonContent call. It is null if the parser runs
     * before any fetch, and that null is then added to every row.
     */
    String mapkind ;
    public ArrayList<ArrayList<String>> getNewsListFromJson(String json) {
        ArrayList<ArrayList<String>> alnE = new ArrayList();
        try {
            // A body that is not an array, such as "" or "x", throws here and gives an empty list.
            // A missing key partway through keeps the rows already built.
            JSONArray ja = new JSONArray(json);
            String mpsid;
            String mpsSubject ;
            String mpsDG ;
            String mpsKM ;
            String offical_maps ;
            String mpsPic ;

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo1 = ja.getJSONObject(i);


                    mpsid = jo1.getString("mpsid");
                    mpsSubject = jo1.getString("mpsSubject");
                    mpsDG = jo1.getString("mpsDG");
                    mpsKM = jo1.getString("mpsKM");
                    offical_maps = jo1.getString("offical_maps");
                    mpsPic = jo1.getString("mpsPic");


                ArrayList<String> aa = new ArrayList();
                aa.add(mpsid);
                aa.add(mpsSubject);
                aa.add(mpsDG);
                aa.add(mpsKM);
                aa.add(offical_maps);
                // The requested kind takes index 5, between offical_maps and mpsPic, so mpsPic
                // ends up at index 6.
                aa.add(mapkind);
                aa.add(mpsPic);
                alnE.add(aa);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alnE;
    }
}
