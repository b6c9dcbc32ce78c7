/*
 * Fetches the user's own custom workouts from the server and turns the reply into rows of strings.
 * getJsonContent reads the account email and two unit flags from the "Fit_HI_WAY" preferences and
 * adds the device language. It posts them as a UTF-8 form to /app/getdefineworkuser.asp and
 * returns the raw body. getNewsListFromJson parses that body as a JSON array, producing one
 * ten-field list per element. The two methods share no state, so the caller passes the first one's
 * string into the second.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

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

public class GetCustomCustomDAO {

    public String getJsonContent(Context context) {

        String Email ;
        String Lang ;
        String mpUnit = "";
        String mpUnit2 = "";
        SharedPreferences settings= context.getSharedPreferences("Fit_HI_WAY", 0);
        int view_km=settings.getInt("view_km", 0) ;
        // Any nonzero "view_km" sends "1" and zero sends an empty string; for example, a stored 2
        // still becomes "1". The "view_cal" flag below is mapped the same way into mpUnit2.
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
        // Both limits are in milliseconds: 20 seconds to connect and 20 seconds of silence while
        // reading. Exceeding either throws into the catch below.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        String URL=MainActivity.fithiwayUrl+"/app/getdefineworkuser.asp";
        HttpPost httpRequest = new HttpPost(URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("Email", Email));
        params.add(new BasicNameValuePair("Lang", Lang));
        params.add(new BasicNameValuePair("mpUnit", mpUnit));
        params.add(new BasicNameValuePair("mpUnit2", mpUnit2));




        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // A non-200 status leaves the result as the empty string, while a thrown exception
            // sets it to "x". Both later fail JSON parsing and yield an empty list.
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
            // Parsing stops at the first bad element, but rows built before it stay in the list. A
            // reply whose third element lacks "dfwLV" therefore returns two rows.
            JSONArray ja = new JSONArray(json);
            String dfwSubject;
            String dfwMIN ;
            String dfwCal ;
            String dfwHR ;
            String dfwWT ;
            String dfwKM ;
            String dfwDG ;
            String dfwSubTitle ;
            String dfwLV ;
            String dfwid ;

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo1 = ja.getJSONObject(i);

                    dfwid = jo1.getString("dfwid");
                    dfwSubject = jo1.getString("dfwSubject");
                    dfwSubTitle = jo1.getString("dfwSubTitle");
                    dfwMIN = jo1.getString("dfwMIN");
                    dfwCal = jo1.getString("dfwCal");
                    dfwHR = jo1.getString("dfwHR");
                    dfwWT = jo1.getString("dfwWT");
                    dfwKM = jo1.getString("dfwKM");
                    dfwDG = jo1.getString("dfwDG");
                    dfwLV = jo1.getString("dfwLV");

                // This order fixes each value's index, from 0 for dfwid through 9 for dfwLV, and
                // anything reading these rows by position relies on it.
                ArrayList<String> aa = new ArrayList();
                aa.add(dfwid);
                aa.add(dfwSubject);
                aa.add(dfwSubTitle);
                aa.add(dfwMIN);
                aa.add(dfwCal);
                aa.add(dfwHR);
                aa.add(dfwWT);
                aa.add(dfwKM);
                aa.add(dfwDG);
                aa.add(dfwLV);
                alnE.add(aa);
            }
            Log.e("自訂模組－自訂模式",alnE+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alnE;
    }
}
