/*
 * Fetches a map list for a given map kind from the server's getmaps2.asp and turns the JSON reply
 * into seven-entry rows. getJsonContent sends the same form fields as GetgetDefaultmapsDAO01 and
 * also records the map kind in an instance field. getNewsListFromJson copies that field into every
 * row. The parser therefore depends on call order: it must run after getJsonContent on the same
 * instance, or each row's kind slot holds null or the kind of an earlier request.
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

public class GetgetIRowerDefaultmapsDAO {

    /**
     * Set by getJsonContent and read by getNewsListFromJson; holds the kind of the most recent
     * request, and is null before the first one.
     */
    String mapkind;

    public GetgetIRowerDefaultmapsDAO() {
    }

    /**
     * Uses the same result markers as GetgetDefaultmapsDAO01: the body on HTTP 200, an empty
     * string on any other status, and "x" on an exception.
     */
    public String getJsonContent(Context mContext, String mapkind) {
        this.mapkind = mapkind;
        SharedPreferences settings = mContext.getSharedPreferences("Fit_HI_WAY", 0);
        String mpUnit;
        // A view_km of 0, or none stored, gives an empty mpUnit; anything else gives "1". view_cal
        // drives mpUnit2 the same way.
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
        // Sets 20-second connect and read timeouts, given in milliseconds.
        int timeoutSocket = 20000;
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/getmaps2.asp");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        //使用者資訊
        params.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
        params.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("mpUnit", mpUnit));
        params.add(new BasicNameValuePair("mpUnit2", mpUnit2));
        params.add(new BasicNameValuePair("mapkind", mapkind));

        String mString = "";
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient(httpParameters);//get the HttpClient object
            HttpResponse httpResponse = mDefaultHttpClient.execute(httpRequest);

            // Any status except 200 leaves mString empty.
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
     * Each row is [mpsid, mpsSubject, mpsDG, mpsKM, offical_maps, mapkind, mpsPic]. For example,
     * after getJsonContent(ctx, "2"), every row's index 5 is "2", because index 5 comes from the
     * field and not from the JSON.
     */
    public ArrayList<ArrayList<String>> getNewsListFromJson(String result) {
        String mpsid;
        String mpsSubject;
        String mpsDG;
        String mpsKM;
        String mpsPic;
        String offical_maps;

        ArrayList<ArrayList<String>> newsList = new ArrayList<ArrayList<String>>();
        // Non-array input such as "" or "x", or an element missing any of the six keys, ends
        // parsing with JSONException. The rows added before it are still returned.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                mpsid = jsonObject.getString("mpsid");
                mpsSubject = jsonObject.getString("mpsSubject");
                mpsDG = jsonObject.getString("mpsDG");
                mpsKM = jsonObject.getString("mpsKM");
                offical_maps = jsonObject.getString("offical_maps");
                mpsPic = jsonObject.getString("mpsPic");

                ArrayList<String> mList = new ArrayList<String>();
                mList.add(mpsid);
                mList.add(mpsSubject);
                mList.add(mpsDG);
                mList.add(mpsKM);
                mList.add(offical_maps);
                mList.add(mapkind);
                mList.add(mpsPic);
                newsList.add(mList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsList;
    }
}
