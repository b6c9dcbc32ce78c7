/*
 * Downloads the news list and wraps each item in a NewsElements object. getJsonContent posts the
 * account email, device language, and the stored client id and meter id to /app/NewsList.asp as a
 * UTF-8 form, then returns the raw body. getNewsListFromJson turns that body into the list. The
 * caller links the two by passing the returned string along.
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

public class GetNewsDAO {

    public String getJsonContent(Context context) {

        String Email ;
        String Lang ;
        String clientid="";
        String meterid="";

        SharedPreferences settings= context.getSharedPreferences("Fit_HI_WAY", 0);
        Email = settings.getString("acc_str", "");
        Lang = Locale.getDefault().getLanguage();
        // When "clientid" or "MeterId" has never been saved, the literal "00" is sent in its
        // place; the email defaults to an empty string.
        clientid=settings.getString("clientid", "00");
        meterid=settings.getString("MeterId", "00");

        String jsonResult = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Connecting and waiting for data each get 20,000 ms. Exceeding either throws into the
        // catch below, which returns "x".
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        String URL=MainActivity.fithiwayUrl+"/app/NewsList.asp";
        HttpPost httpRequest = new HttpPost(URL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("Email", Email));
        params.add(new BasicNameValuePair("Lang", Lang));
        params.add(new BasicNameValuePair("clientid", clientid));
        params.add(new BasicNameValuePair("meterid", meterid));




        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Any status other than 200 returns the initial empty string without reading the body.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonResult = EntityUtils.toString(httpResponse.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResult = "x";
        }


        return jsonResult;
    }

    public ArrayList<NewsElements> getNewsListFromJson(String json) {
        ArrayList<NewsElements> alnE = new ArrayList();
        try {
            JSONArray ja = new JSONArray(json);
            String NwID;
            String NDate ;
            String Subject ;
            String SubTitle ;
            String PicName ;
            String NewsURL ;

            // Every element needs all six keys, and the first missing one throws and ends the
            // loop. Items built before it are still returned, while an unparsable body such as "x"
            // gives an empty list.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                NwID = jo.getString("NwID");
                NDate = jo.getString("NDate");
                Subject = jo.getString("Subject");
                SubTitle = jo.getString("SubTitle");
                PicName = jo.getString("PicName");
                NewsURL = jo.getString("NewsURL");



                NewsElements ne=new NewsElements(NwID, NDate, Subject, SubTitle, PicName, NewsURL);

                alnE.add(ne);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alnE;
    }
}
