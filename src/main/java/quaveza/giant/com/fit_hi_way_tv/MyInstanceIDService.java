/*
 * Handles a new Firebase registration token by saving it in the "Fit_HI_WAY" preferences and
 * reporting it to the server's check_memberPh.asp along with the account email and device details.
 * onTokenRefresh fills the token and settings fields before starting the background task, which
 * reads both. The server's reply does not change any state.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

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

public class MyInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Set in onTokenRefresh and read by the AsyncTask, so it must be assigned before getMemberPh
     * runs.
     */
    String token;
    SharedPreferences settings ;

    @Override
    public void onTokenRefresh() {

        //取的使用者裝置資訊寫入settinfs

        settings = getSharedPreferences("Fit_HI_WAY", 0);
        token = FirebaseInstanceId.getInstance().getToken();
        Log.e("FCM","Token refreshed");
        // commit writes synchronously, so token_DeviceID is stored before the upload starts.
        settings.edit()
                .putString("token_DeviceID", token)
                .commit();
        getMemberPh();

    }

    // Region private function
    private void getMemberPh()
    {
        // Performs the POST in doInBackground because Android does not allow network calls on the
        // main thread.
        AsyncTask<Void, Void, String> TaskA = new AsyncTask<Void, Void, String>()
        {

            @Override
            protected String doInBackground(Void... params) {
                // Create a new HttpClient and Post Header
                int timeoutConnection = 15000;
                // Sets 15-second connect and read timeouts, given in milliseconds.
                int timeoutSocket = 15000;
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/check_memberPh.asp");

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                TelephonyManager mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                params1.add(new BasicNameValuePair("os", "Android"));
                // Sends an empty string when no account is stored under acc_str.
                params1.add(new BasicNameValuePair("Email", settings.getString("acc_str", "")));
                params1.add(new BasicNameValuePair("mpPhoneType", Build.MODEL));
                params1.add(new BasicNameValuePair("mpDeviceID", token));
                params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
                // mpMID and iApp are both fixed at "11" on every request.
                params1.add(new BasicNameValuePair("mpMID", "11"));
                params1.add(new BasicNameValuePair("iApp", "11"));
                // Sends the device identifier reported by TelephonyManager.
                params1.add(new BasicNameValuePair("mpIMEI", mTelManager.getDeviceId()));

                String mString = "";
                try {
                    httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                    DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient(httpParameters);//get the HttpClient object
                    HttpResponse mHttpResponse = mDefaultHttpClient.execute(httpRequest);
                    // Produces the body on HTTP 200, an empty string on any other status, and "x"
                    // on an exception, the same markers the map DAOs use.
                    if (mHttpResponse.getStatusLine().getStatusCode() == 200)
                        mString = EntityUtils.toString(mHttpResponse.getEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                    mString = "x";
                }
                return mString;
            }

            // Only calls super, so the result string is discarded.
            @Override
            protected void onPostExecute(final String result) {
                super.onPostExecute(result);
            }
        };
        // Starts the task on AsyncTask's default executor; doInBackground ignores the Void
        // arguments.
        TaskA.execute((Void) null, null, null);
    }
    // Endregion private function

}
