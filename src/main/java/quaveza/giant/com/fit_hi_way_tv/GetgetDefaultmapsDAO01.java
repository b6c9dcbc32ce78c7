/*
 * Fetches a user's map list from the fithiway server and turns the JSON reply into rows of
 * strings. getJsonContent builds a form POST from the "Fit_HI_WAY" preferences, the device
 * language and the caller's map kind, and returns the raw body. getNewsListFromJson then parses
 * that body into one list per map. The two methods share no state, so the caller passes the string
 * from the first into the second.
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetgetDefaultmapsDAO01 {

    public GetgetDefaultmapsDAO01() {
    }

    /**
     * Returns the response body on HTTP 200, an empty string for any other status, and "x" when
     * building or sending the request throws. Both markers parse to an empty list in
     * getNewsListFromJson.
     */
    public String getJsonContent(Context mContext, String mapkind) {
        SharedPreferences settings = mContext.getSharedPreferences("Fit_HI_WAY", 0);
        String mpUnit;
        // A stored view_km of 0, or no stored value since 0 is the default, sends an empty mpUnit;
        // any other value, e.g. 1 or 2, sends "1". view_cal maps to mpUnit2 the same way.
        if (settings.getInt("view_km", 0) == 0) {
            mpUnit = "";
        } else {
            mpUnit = "1";
        }
        String mpUnit2;
        if (settings.getInt("view_cal", 0) == 0) {
            mpUnit2 = "";
        } else {
            mpUnit2 = "1";
        }

        // Create a new HttpClient and Post Header
        int timeoutConnection = 20000;
        // Both limits are in milliseconds, so connecting and each wait for data may take up to 20
        // seconds before the exception path turns the result into "x".
        int timeoutSocket = 20000;
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmapsuser.asp");
          //服務器地址

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        //使用者信息
        params.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
        // Sends the lowercase ISO language code of the default locale, e.g. "en".
        params.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("mpUnit", mpUnit));
        params.add(new BasicNameValuePair("mpUnit2", mpUnit2));
        params.add(new BasicNameValuePair("mapkind", mapkind));

        String mString = "";
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient(httpParameters);//get the HttpClient object
            HttpResponse httpResponse = mDefaultHttpClient.execute(httpRequest);

            // Only an exact 200 reads the body; a 404 or 500 returns the initial empty string
            // without any exception.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                mString = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mString = "x";
        }

        return mString;
    }

    /**
     * Builds one five-entry row per array element: mpsid, mpsSubject, an empty slot, mpsKM,
     * another empty slot. The blanks keep id, subject and distance at indexes 0, 1 and 3, the same
     * positions GetgetIRowerDefaultmapsDAO uses.
     */
    public ArrayList<ArrayList<String>> getNewsListFromJson(String result) {
        String mpsid;
        String mpsSubject;
        String mpsKM;

        ArrayList<ArrayList<String>> newsList = new ArrayList<ArrayList<String>>();
        // A body that is not a JSON array ("" or "x"), or an element missing one of the three
        // keys, throws JSONException. Rows built before that point are kept, so the result may be
        // partial or empty but is never null.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                mpsid = jsonObject.getString("mpsid");
                mpsSubject = jsonObject.getString("mpsSubject");
                mpsKM = jsonObject.getString("mpsKM");
                ArrayList<String> mList = new ArrayList<String>();
                
                mList.add(mpsid);
                mList.add(mpsSubject);
                mList.add("");
                mList.add(mpsKM);
                mList.add("");
                newsList.add(mList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsList;
    }
}
