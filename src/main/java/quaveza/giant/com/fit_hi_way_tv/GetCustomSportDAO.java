/*
 * Fetches the official workout options for the user and flattens them into one list of strings.
 * getJsonContent posts the account email, device language and the two unit flags from the
 * "Fit_HI_WAY" preferences to /app/getdefineworkoffical.asp. It returns the body and logs it on
 * success. getNewsListFromJson parses that body as a JSON array and appends three values per
 * element.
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

public class GetCustomSportDAO {

    public String getJsonContent(Context context) {

        String Email ;
        String Lang ;
        String mpUnit = "";
        String mpUnit2 = "";
        SharedPreferences settings= context.getSharedPreferences("Fit_HI_WAY", 0);
        int view_km=settings.getInt("view_km", 0) ;
        // Zero becomes an empty parameter and any other stored value becomes "1"; view_cal is
        // mapped the same way below.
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

        String URL=MainActivity.fithiwayUrl+"/app/getdefineworkoffical.asp";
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
            // The method returns "" on a non-200 status and "x" when any exception is thrown,
            // including a timeout after the 20-second limits set above.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonResult = EntityUtils.toString(httpResponse.getEntity());
                Log.e("自訂模組－運動模式",jsonResult);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            jsonResult = "x";
        }


        return jsonResult;
    }

    /**
     * Unlike the other parsers, this one builds a flat list. Element k contributes offical_def,
     * dfwid and dfwSubject at indices 3k, 3k+1 and 3k+2, so two elements give six entries.
     */
    public ArrayList<String> getNewsListFromJson(String json) {
        ArrayList<String> alnE = new ArrayList();
        try {
            // A body of "", "x" or anything that is not an array throws here and returns an empty
            // list. A failure partway through keeps the triples already added.
            JSONArray ja = new JSONArray(json);
            String offical_def;
            String dfwid ;
            String dfwSubject ;

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo1 = ja.getJSONObject(i);

                offical_def = jo1.getString("offical_def");
                dfwid = jo1.getString("dfwid");
                dfwSubject = jo1.getString("dfwSubject");

                alnE.add(offical_def);
                alnE.add(dfwid);
                alnE.add(dfwSubject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alnE;
    }
}
