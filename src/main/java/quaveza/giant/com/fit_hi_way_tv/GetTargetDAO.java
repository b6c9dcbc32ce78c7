/*
 * Fetches the official fitness targets for the user and returns them as rows of four strings.
 * getJsonContent reads the email and the two unit flags from the "Fit_HI_WAY" preferences and adds
 * the device language. It posts all four as a UTF-8 form to /app/getfitnessoffical.asp and returns
 * the body. getNewsListFromJson parses that body as a JSON array into one row per element.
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

public class GetTargetDAO {

    public String getJsonContent(Context context) {

        String Email ;
        String Lang ;
        String mpUnit = "";
        String mpUnit2 = "";
        SharedPreferences settings= context.getSharedPreferences("Fit_HI_WAY", 0);
        int view_km=settings.getInt("view_km", 0) ;
        // Both flags reduce to "" for a stored 0 and to "1" for anything else, so a stored 5 is
        // sent as "1".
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

        String URL=MainActivity.fithiwayUrl+"/app/getfitnessoffical.asp";
        HttpPost httpRequest = new HttpPost(URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("Email", Email));
        params.add(new BasicNameValuePair("Lang", Lang));
        params.add(new BasicNameValuePair("mpUnit", mpUnit));
        params.add(new BasicNameValuePair("mpUnit2", mpUnit2));




        // An empty string means a non-200 reply, and "x" means an exception such as a connect or
        // read timeout after 20 seconds. Neither is valid JSON.
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonResult = EntityUtils.toString(httpResponse.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResult = "x";
        }


        return jsonResult;
    }

    public ArrayList<ArrayList<String>> getNewsListFromJson(String json) {
        ArrayList<ArrayList<String>> alnE = new ArrayList();
        try {
            // For "" or "x" this constructor throws, and the method returns an empty list rather
            // than null.
            JSONArray ja = new JSONArray(json);
            String fnName;
            String fnValue ;
            String fnid ;
            String offical_fit ;

            // If an element lacks any of the four keys, the loop stops there and only the earlier
            // rows are returned.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo1 = ja.getJSONObject(i);

                fnid = jo1.getString("fnid");
                fnName = jo1.getString("fnName");
                fnValue = jo1.getString("fnValue");
                offical_fit = jo1.getString("offical_fit");


                // Index positions 0 to 3 are the only link between a value and its meaning for
                // anything reading these rows.
                ArrayList<String> aa = new ArrayList();
                aa.add(fnid);
                aa.add(fnName);
                aa.add(fnValue);
                aa.add(offical_fit);
                alnE.add(aa);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alnE;
    }
}
