/*
 * Signs a user in by email and password, by a Facebook access token, or by a Google OAuth token,
 * and on success records the member profile in the "Fit_HI_WAY" shared preferences before closing.
 * Password login posts a form to loginUrl on an AsyncTask and parses the JSON reply in
 * onPostExecute. The two social paths hand their tokens to Session and handle the same
 * success/message/result reply in a callback. All three success branches write loginflag, id,
 * loginKey, profile fields and view flags, then call getMemberPh to post device details and finish
 * the activity. GoogleApiClient connects in onStart and disconnects in onStop, and
 * onActivityResult routes resolution results to it before forwarding every result to the Facebook
 * CallbackManager. On screens between 6.5 and 8.5 inches a handler reapplies immersive mode every
 * ten seconds.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.ibikingtest.spinningbike.views.ProgressHUD;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_login extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Endpoint for the email and password form post in LoginInBackground; being public static, one
     * value is shared by every instance.
     */
    public static String loginUrl = "https://members.example/service/svs";
    private final String TAG = "SignInActivity";
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog; it shares the value 1 with
     * REQUEST_CODE_SIGN_IN, but dialog ids and request codes are separate spaces.
     */
    private final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
    /**
     * This code and the next are handled by the same case in onActivityResult.
     */
    private final int REQUEST_CODE_SIGN_IN = 1;
    private final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
    /**
     * Request code for the consent intent raised by a UserRecoverableAuthException in
     * sdaoAsyncTask; onActivityResult has no case for it, so it falls to the default branch.
     */
    private final static int REQUEST_CODE_RECOVERABLE_ERR = 8999;

    private final String KEY_NEW_CODE_REQUIRED = "codeRequired";
    /**
     * Written to the saved state by onSaveInstanceState under KEY_NEW_CODE_REQUIRED and read back
     * by restoreState.
     */
    private final AtomicBoolean mServerAuthCodeRequired = new AtomicBoolean(false);

    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the user presses the Google button; onConnectionFailed resolves a cached failure
     * only while this is true, and a non-OK resolution result clears it.
     */
    private boolean mSignInClicked;
    /**
     * Keeps a second resolution intent from starting while one is showing; set in
     * resolveSignInError, cleared in onActivityResult or when sending the intent fails.
     */
    private boolean mIntentInProgress;

    private ProgressDialog mConnectionProgressDialog;
    /**
     * Last connection failure cached by onConnectionFailed and read by resolveSignInError.
     */
    private ConnectionResult mConnectionResult;

    String currentPersonName;
    String currentPersonID;
    /**
     * Google account name set in onConnected; it is both the account the OAuth token is requested
     * for and the value saved as acc_str on Google success.
     */
    String account;
    private AccessToken accessToken;
    ProgressDialog progressBar;

    /**
     * Opened in onCreate from prefName; every success branch writes the login state here.
     */
    SharedPreferences settings;
    String prefName = "Fit_HI_WAY";

    private TextView forgetpassword, registered;
    ImageView imageView88;
    /**
     * Screen diagonal in inches computed in onCreate; decides whether immersive mode is applied
     * and kept reapplied.
     */
    double screenInches;

    CallbackManager callbackManager;
    Button button1;

    /**
     * Captured on the login button press and read later by LoginInBackground's background thread
     * and its onPostExecute.
     */
    String acc_str = "", psw_str = "";

    /**
     * Dims a pressed view to half opacity and restores full opacity on any other event, including
     * moves and cancels. Returning false leaves the event unconsumed, so the view's click listener
     * still fires.
     */
    View.OnTouchListener downtsp = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.setAlpha(1f);
            } else {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    ProgressHUD mProgressHUD = null;

    /**
     * SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes from an edge; after
     * that the periodic runnable reapplies these flags.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;

        // Physical width and height are pixels divided by dpi, and the diagonal follows by
        // Pythagoras. Example: 1280x800 at 213 dpi gives about 6.01 and 3.76 inches, squares 36.1
        // and 14.1, diagonal about 7.09, which is inside the 6.5 to 8.5 range.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        screenInches = Math.sqrt(x + y);

        // Created before the range check because both the runnable and onStop use it.
        mHandler = new Handler();

        if (screenInches > 6.5 && screenInches < 8.5) {
            hideSystemUI();
            // Removing first guarantees only one copy of the runnable is queued.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 10000);
        }

        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_login);

        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        settings = getSharedPreferences(prefName, MODE_PRIVATE);

        TextView tv01=(TextView) toolbar.findViewById(R.id.bar_txt1);
        imageView88 = (ImageView) findViewById(R.id.imageView88);
        tv01.setText(R.string.title_txt1);

        // Keeps the display awake while this activity is in front.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageButton home = (ImageButton) toolbar.findViewById(R.id.bar_img1);
        home.setOnTouchListener(downtsp);
        home.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button1 = (Button)findViewById(R.id.button1);
        // Both views are stored in TextView fields; the Button casts hold because Button extends
        // TextView.
        forgetpassword = (Button) findViewById(R.id.imageButton3);

        registered=(Button)findViewById(R.id.imageButton4);

        forgetpassword.setOnTouchListener(downtsp);
        forgetpassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.setClass(Activity_login.this, Activity_forgetpassword.class);
                startActivity(it);
            }
        });

        registered.setOnTouchListener(downtsp);
        registered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.setClass(Activity_login.this, Activity_registered.class);
                startActivity(it);
            }
        });

        button1.setOnTouchListener(downtsp);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is typed in two fields joined with "@". With both empty acc_str is
                // exactly "@", which the check rejects, but a single empty side still passes.
                EditText acc, acc01, psw;
                acc=(EditText)findViewById(R.id.et1);
                acc01=(EditText)findViewById(R.id.et2);
                psw=(EditText)findViewById(R.id.et3);

                acc_str = acc.getEditableText().toString() + "@" + acc01.getEditableText().toString();
                psw_str=psw.getEditableText().toString();

                if (!acc_str.equals("@") && !psw_str.equals("") && !psw_str.equals(null)) {
                    // Cancelable spinner; onPostExecute of LoginInBackground dismisses it whatever
                    // the outcome.
                    progressBar = new ProgressDialog(Activity_login.this);
                    progressBar.setCancelable(true);
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.setMessage(getResources().getString(R.string.toast_txt7));
                    progressBar.show();

                    LoginInBackground();
                } else {
                    Toast.makeText(Activity_login.this, getResources().getString(R.string.toast_txt10),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Built here but connected in onStart; Plus.API with the "profile" scope is what
        // onConnected reads the person and account name from.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(new Scope("profile"))
                .build();

        // The SDK is initialised before the CallbackManager is created and registered;
        // onActivityResult forwards results to callbackManager, which delivers them to this
        // callback.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token's user id and token string go to Session.tryFacebookLogin; the
                        // reply carries success, message and, on success, a result object.
                        accessToken = loginResult.getAccessToken();

                        final Session iconsole = Session.sharedSession(getApplicationContext());
                        iconsole.tryFacebookLogin(accessToken.getUserId(), accessToken.getToken(),
                                new Session.ResponseCallback() {
                                    @Override
                                    public void call(Session session, JSONObject response) {
                                        try {
                                            boolean b_success = response.getBoolean("success");
                                            String msg = response.getString("message");

                                            if (b_success) {
                                                JSONObject result = response.getJSONObject("result");
                                                // Each put is committed on its own, so every value
                                                // is stored before the next line runs. acc_str is
                                                // written first with the typed value and then
                                                // overwritten below with the result's email.
                                                settings.edit().putBoolean("loginflag", true).commit();
                                                settings.edit().putString("id", result.getString("id")).commit();
                                                settings.edit().putString("loginKey", result.getString("loginKey")).commit();
                                                settings.edit().putString("acc_str", acc_str).commit();
                                                settings.edit().putString("psw_str", "").commit();
                                                // ClientID and MeterID are reset to "00" on every
                                                // successful login.
                                                settings.edit().putString("ClientID", "00").commit();
                                                settings.edit().putString("MeterID", "00").commit();

                                                settings.edit().putString("emailVerifyFlag", result.getString("emailVerifyFlag")).commit();
                                                settings.edit().putString("email", result.getString("email")).commit();
                                                settings.edit().putString("acc_str", result.getString("email")).commit();

                                                // optString returns "" for a missing key, so profile
                                                // fields absent from the reply leave any stored
                                                // value untouched.
                                                if (!result.optString("name").equals("")) {
                                                    settings.edit().putString("name", result.getString("name")).commit();
                                                }
                                                if (!result.optString("gender").equals("")) {
                                                    settings.edit().putString("gender", result.getString("gender")).commit();
                                                }
                                                if (!result.optString("weight").equals("")) {
                                                    settings.edit().putString("weight", result.getString("weight")).commit();
                                                }
                                                if (!result.optString("height").equals("")) {
                                                    settings.edit().putString("height", result.getString("height")).commit();
                                                }

                                                // Display flags are reset to 0 for the newly
                                                // logged-in member.
                                                settings.edit().putInt("view_notifi", 0).commit();
                                                settings.edit().putInt("view_km",0).commit();
                                                settings.edit().putInt("view_cal",0).commit();
                                                settings.edit().putInt("view_custom",0).commit();

                                                final Locale locale = Locale.getDefault();

                                                // view_race and view_map are set to 1 only for
                                                // locales other than en_CA, fr_CA and en_US; in
                                                // those three locales the stored values are left as
                                                // they were.
                                                if (!locale.equals(Locale.CANADA)
                                                        && !locale.equals(Locale.CANADA_FRENCH)
                                                        && !locale.equals(Locale.US)) {
                                                    settings.edit().putInt("view_race", 1).commit();
                                                    settings.edit().putInt("view_map", 1).commit();
                                                }

                                                settings.edit().putInt("view_mapfavorite", 0).commit();
                                                settings.edit().putInt("number", 3).commit();

                                                Toast.makeText(Activity_login.this, msg, Toast.LENGTH_SHORT).show();
                                                // getMemberPh reads acc_str from the preferences, so
                                                // it runs after the commits above; finish then
                                                // closes the screen while the post continues on its
                                                // own task.
                                                getMemberPh();
                                                finish();
                                            } else {
                                                Toast.makeText(Activity_login.this, msg, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {

                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                }
        );
    }

    // 登入
    private void LoginInBackground() {
        // The network call runs in doInBackground; onPostExecute runs on the main thread, where
        // the dialog, toasts and preference writes happen.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                HttpParams httpParameters = new BasicHttpParams();
                // Connect and read timeouts of 15 seconds each.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
                HttpConnectionParams.setSoTimeout(httpParameters, 15000);

                HttpPost httpRequest = new HttpPost(loginUrl);

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("action", "login"));
                params1.add(new BasicNameValuePair("method", "login"));
                params1.add(new BasicNameValuePair("email", acc_str));
                params1.add(new BasicNameValuePair("pswd", psw_str));
                // When these preference keys are absent, "00" is sent.
                params1.add(new BasicNameValuePair("ClientID", settings.getString("clientid", "00")));
                params1.add(new BasicNameValuePair("MeterID", settings.getString("MeterId","00")));
                params1.add(new BasicNameValuePair("iApp", "11"));

                // Stays "" for a non-200 status and becomes "x" on an exception; neither parses as
                // JSON, so onPostExecute's catch clears loginflag and shows toast_txt9.
                String result = "";

                try {
                    UrlEncodedFormEntity urlencodedFormEntity = new UrlEncodedFormEntity(params1, HTTP.UTF_8);
                    httpRequest.setEntity(urlencodedFormEntity);

                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                    HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);

                    if(httpResponse.getStatusLine().getStatusCode() == 200)
                        result = EntityUtils.toString(httpResponse.getEntity());

                } catch (Exception e) {
                    e.printStackTrace();
                    result = "x";
                }

                return result;
            }

            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);

                // Dismissed before parsing so the spinner closes on every outcome, including a
                // parse failure.
                progressBar.dismiss();

                try {
                    JSONObject response=new JSONObject(json);
                    boolean b_success = response.getBoolean("success");

                    if (b_success) {
                        JSONObject result=response.getJSONObject("result");
                        if (result!=null) {
                            settings.edit().putBoolean("loginflag", true).commit();
                            settings.edit().putString("id",result.getString("id")).commit();
                            settings.edit().putString("email",result.getString("email")).commit();
                            settings.edit().putString("loginKey",result.getString("loginKey")).commit();
                            // Here acc_str is the value typed into the two account fields.
                            settings.edit().putString("acc_str",acc_str).commit();
                            settings.edit().putString("psw_str", "").commit();
                            settings.edit().putString("ClientID", "00").commit();
                            settings.edit().putString("MeterID", "00").commit();
                            settings.edit().putString("emailVerifyFlag", result.getString("emailVerifyFlag")).commit();

                            if (!result.optString("name").equals("")) {
                                settings.edit().putString("name",result.getString("name")).commit();
                            }
                            if (!result.optString("gender").equals("")) {
                                settings.edit().putString("gender",result.getString("gender")).commit();
                            }
                            if (!result.optString("weight").equals("")) {
                                settings.edit().putString("weight",result.getString("weight")).commit();
                            }
                            if (!result.optString("height").equals("")) {
                                settings.edit().putString("height", result.getString("height")).commit();
                            }

                            settings.edit().putInt("view_notifi",0).commit();
                            settings.edit().putInt("view_km",0).commit();
                            settings.edit().putInt("view_cal",0).commit();
                            settings.edit().putInt("view_custom",0).commit();
                            settings.edit().putInt("view_mapfavorite",0).commit();
                            settings.edit().putInt("number", 3).commit();

                            final Locale locale = Locale.getDefault();

                            if (!locale.equals(Locale.CANADA) &&
                                    !locale.equals(Locale.CANADA_FRENCH) &&
                                    !locale.equals(Locale.US)) {
                                settings.edit().putInt("view_race", 1).commit();
                                settings.edit().putInt("view_map", 1).commit();
                            }

                            // On this path the success toast uses toast_txt8 rather than the
                            // server's message.
                            Toast.makeText(Activity_login.this,getResources().getString(R.string.toast_txt8), Toast.LENGTH_LONG).show();

                            getMemberPh();
                            finish();
                        } else {
                            Toast.makeText(Activity_login.this,result.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A failed reply shows a toast only when its message matches this exact
                        // text; any other failure message shows nothing.
                        if (response.getString("message").equals("mail/password error!")) {
                            Toast.makeText(Activity_login.this,getResources().getString(R.string.toast_txt13), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a non-JSON body or a missing key, lands here and
                    // records loginflag as false.
                    settings.edit().putBoolean("loginflag", false).commit();
                    Toast.makeText(Activity_login.this,getResources().getString(R.string.toast_txt9), Toast.LENGTH_LONG).show();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        logVerbose("GoogleApiClient onConnectionSuspended");
        // Reconnects immediately after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        logVerbose(String.format("GoogleApiClient onConnectionFailed, error code: %d, with resolution: %b",
                result.getErrorCode(), result.hasResolution()));
        // A failure arriving while a resolution intent is showing is ignored so two intents are
        // never stacked; otherwise it is cached and resolved at once only if the user has already
        // pressed the Google button.
        if (!mIntentInProgress) {
            logVerbose("Caching the failure result");
            mConnectionResult = result;
            if (mSignInClicked) {
                resolveSignInError();
            }
        } else {
            logVerbose("Intent already in progress, ignore the new failure");
        }
    }

    public void googleLoginBtnPressed(View v) {
        // Does nothing while a connection is in progress. Otherwise starts connecting and marks
        // the click so a later onConnectionFailed resolves; when Play Services is unavailable it
        // also shows the error dialog and tries to resolve the cached failure right away.
        if (!mGoogleApiClient.isConnecting()) {
            int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            mGoogleApiClient.connect();

            if (available != ConnectionResult.SUCCESS) {
                showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
                Log.e("SignInActivity", "AA.");
                mSignInClicked = true;
                resolveSignInError();
            } else {
                mSignInClicked = true;
                Log.e("SignInActivity", "BB.");
            }
        }
    }

    private void resolveSignInError() {
        // Only failures that carry a resolution start an intent, whose result returns to
        // onActivityResult under REQUEST_CODE_SIGN_IN. If sending fails, the flag is reset and the
        // client connects again, which can report a fresh failure.
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                logVerbose("Start the resolution intent, flipping the intent-in-progress bit.");
                mConnectionResult.startResolutionForResult(this, REQUEST_CODE_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
                Log.w(TAG, "Error sending the resolution Intent, connect() again.");
            }
        }
    }

    private void logVerbose(String message) {
        Log.v(TAG, message);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        logVerbose(String.format("onActivityResult - requestCode:%d resultCode:%d",
                requestCode, resultCode));

        // Resolution results clear the in-progress flag; RESULT_OK reconnects if not yet
        // connected, and any other result drops the pending click and logs unless the user
        // cancelled. Every other request code, including the Facebook one, takes the default
        // branch.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
            case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
                mIntentInProgress = false;
                if (resultCode == RESULT_OK) {
                    if (!mGoogleApiClient.isConnected()) {
                        logVerbose("Previous resolution completed successfully, try connecting again");
                        mGoogleApiClient.reconnect();
                    }
                } else {
                    mSignInClicked = false;
                    if (resultCode != RESULT_CANCELED) {
                        Log.w(TAG, "Error during resolving recoverable error.");
                    }
                }
                break;
            default:
                Log.e(TAG, "Error GF.");
                break;
        }

        // Forwarded after the switch for every request code, so the Facebook login result reaches
        // the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;

        // Returns null when Play Services is available, the library's error dialog when the
        // problem is user-recoverable (its result comes back as
        // REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES), and a plain cancelable "ERROR" alert otherwise.
        switch (id) {
            case DIALOG_GET_GOOGLE_PLAY_SERVICES:
                int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

                if (available == ConnectionResult.SUCCESS) {
                    result = null;
                } else if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
                    result = GooglePlayServicesUtil.getErrorDialog(available, this,
                            REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
                } else {
                    result = new AlertDialog.Builder(this)
                            .setMessage("ERROR").setCancelable(true).create();
                }

                break;

            default:
                result = super.onCreateDialog(id);
                break;
        }
        return result;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs on every successful connection, including the one started in onStart, so the token
        // task starts then too.
        logVerbose("GoogleApiClient onConnected");

        final Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        // Name and id fall back to "Unknown" when no profile is returned.
        currentPersonName = (person != null ? person.getDisplayName() : "Unknown");
        currentPersonID = (person != null ? person.getId() : "Unknown");

        final String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
        // Stored before the task starts, because its background thread reads this field.
        account =  email;

        sdaoAsyncTask task = new sdaoAsyncTask();
        task.execute();

        if (mConnectionProgressDialog != null) {
            mConnectionProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void restoreState(Bundle bundle) {
        // With no saved bundle the flag comes from isUsingOfflineAccess; otherwise it is restored
        // from the key written by onSaveInstanceState, defaulting to false.
        if (bundle == null) {
            mServerAuthCodeRequired.set(isUsingOfflineAccess());
        } else {
            mServerAuthCodeRequired.set(bundle.getBoolean(KEY_NEW_CODE_REQUIRED, false));
        }
    }

    private boolean isUsingOfflineAccess() {
        // Returns true, since the literal passed is not empty.
        return !TextUtils.isEmpty("server_client_id");
    }

    @Override
    public void onStart() {
        super.onStart();
        logVerbose("Activity onStart, starting connecting GoogleApiClient");
        // Connects on every start; the callbacks registered in onCreate decide what follows.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        logVerbose("Activity onStop, disconnecting GoogleApiClient");
        // Disconnects and stops the immersive-mode runnable once the activity is no longer
        // visible.
        mGoogleApiClient.disconnect();

        mHandler.removeCallbacks(runnable);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the flag so restoreState can read it back from the bundle.
        outState.putBoolean(KEY_NEW_CODE_REQUIRED, mServerAuthCodeRequired.get());
    }

    public void facebookLoginBtnPressed(View v) {
        // Requests the email and user_birthday read permissions; the outcome comes back through
        // onActivityResult and callbackManager into the callback registered in onCreate.
        List<String> permissionNeeds = Arrays.asList("email", "user_birthday");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    /**
     * Reposts itself every 10 seconds until onStop removes it; the size check only decides whether
     * the bars are re-hidden, the reposting is unconditional.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (screenInches > 6.5 && screenInches < 8.5) {
                hideSystemUI();
            }

            mHandler.postDelayed(runnable, 10000);
        }
    };

    /**
     * Fetches an OAuth2 access token for account off the main thread and, when one is obtained,
     * sends it to Session.tryGoogleLogin from onPostExecute.
     */
    private class sdaoAsyncTask extends AsyncTask<Void, Integer, String>
    {
        protected void onPreExecute()
        {

        }

        protected String doInBackground(Void... args)
        {
            String result = null;

            try {
                // The scope string is "oauth2:" followed by space-separated scopes; getToken
                // blocks on the network, so it must stay in doInBackground.
                result = GoogleAuthUtil.getToken(Activity_login.this, account, "oauth2:"
                        + "https://www.googleapis.com/auth/plus.login "
                        + "https://www.googleapis.com/auth/plus.me "
                        + "https://www.googleapis.com/auth/userinfo.email "
                        + "https://www.googleapis.com/auth/userinfo.profile");

            } catch (UserRecoverableAuthException userAuthEx) {
                // Consent is needed: the library's intent is launched with
                // REQUEST_CODE_RECOVERABLE_ERR and null is returned, so onPostExecute does nothing
                // on this attempt. Any other exception also leaves the result null.
                if (userAuthEx != null) {
                    if (userAuthEx.getIntent() != null) {
                        startActivityForResult(userAuthEx.getIntent(), REQUEST_CODE_RECOVERABLE_ERR);
                    }
                }
            } catch (Exception e) {
            }

            return result;
        }

        protected void onProgressUpdate(Integer... values)
        {

        }

        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            // A null or empty token skips the server login entirely.
            if (result != null && result.length() > 0) {
                final Session iconsole = Session.sharedSession(getApplicationContext());
                iconsole.tryGoogleLogin(result, new Session.ResponseCallback() {
                            @Override
                            public void call(Session session, JSONObject response) {
                                try {
                                    boolean b_success = response.getBoolean("success");
                                    String msg = response.getString("message");
                                    if (b_success) {
                                        // The result field is read as a string and parsed again
                                        // into its own JSONObject.
                                        JSONObject jsonObj = new JSONObject(response.getString("result"));

                                        Log.e("FF", "04");

                                        Toast.makeText(Activity_login.this, msg, Toast.LENGTH_SHORT);

                                        settings.edit().putBoolean("loginflag", true).commit();
                                        settings.edit().putString("id", jsonObj.getString("id")).commit();
                                        settings.edit().putString("email", jsonObj.getString("email")).commit();
                                        settings.edit().putString("loginKey", jsonObj.getString("loginKey")).commit();
                                        // On this path acc_str is the Google account name.
                                        settings.edit().putString("acc_str", account).commit();
                                        settings.edit().putString("psw_str", "").commit();
                                        settings.edit().putString("emailVerifyFlag", jsonObj.getString("emailVerifyFlag")).commit();

                                        if (!jsonObj.optString("name").equals("")) {
                                            settings.edit().putString("name",jsonObj.getString("name")).commit();
                                        }
                                        if (!jsonObj.optString("gender").equals("")) {
                                            settings.edit().putString("gender", jsonObj.getString("gender")).commit();
                                        }
                                        if (!jsonObj.optString("weight").equals("")) {
                                            settings.edit().putString("weight", jsonObj.getString("weight")).commit();
                                        }
                                        if (!jsonObj.optString("height").equals("")) {
                                            settings.edit().putString("height", jsonObj.getString("height")).commit();
                                        }

                                        // Unlike the other two paths, only view_custom is reset
                                        // here; ClientID, MeterID, view_notifi, view_km and
                                        // view_cal keep their stored values.
                                        settings.edit().putInt("view_custom",0).commit();

                                        final Locale locale = Locale.getDefault();

                                        if (!locale.equals(Locale.CANADA) &&
                                                !locale.equals(Locale.CANADA_FRENCH) &&
                                                !locale.equals(Locale.US)) {
                                            settings.edit().putInt("view_race", 1).commit();
                                            settings.edit().putInt("view_map", 1).commit();
                                        }

                                        settings.edit().putInt("view_mapfavorite", 0).commit();
                                        settings.edit().putInt("number", 3).commit();

                                        try {
                                            // Clears the chosen account and disconnects, so the
                                            // next Google sign-in starts from account selection;
                                            // an exception here is ignored so the login still
                                            // completes.
                                            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                                            mGoogleApiClient.disconnect();
                                        } catch (Exception e) {

                                        }

                                        Toast.makeText(Activity_login.this,
                                                getResources().getString(R.string.toast_txt8),
                                                Toast.LENGTH_LONG).show();

                                        getMemberPh();
                                        finish();
                                    } else {
                                        Log.e("FF","05");
                                        Toast.makeText(Activity_login.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only logged; the user sees no toast.
                                    Log.e("JSONException", e.toString() );
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Posts member and device details to the check_memberPh.asp page under
     * MainActivity.fithiwayUrl; onPostExecute ignores the reply, so nothing depends on its
     * outcome.
     */
    private void getMemberPh() {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... args) {
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
                HttpConnectionParams.setSoTimeout(httpParameters, 15000);
                HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl + "/app/check_memberPh.asp");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // getDeviceId requires the READ_PHONE_STATE permission on the platform.
                final TelephonyManager mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                params.add(new BasicNameValuePair("os", "Android"));
                // Email comes from the acc_str preference that the login path committed just
                // before calling this method.
                params.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
                params.add(new BasicNameValuePair("mpPhoneType", Build.MODEL));
                params.add(new BasicNameValuePair("mpDeviceID",settings.getString("token_DeviceID","")));
                params.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
                params.add(new BasicNameValuePair("mpMID", "11"));
                params.add(new BasicNameValuePair("iApp", "11"));
                params.add(new BasicNameValuePair("mpIMEI", mTelManager.getDeviceId()));

                String result = "";

                Log.e("result", "123"+ result);

                try {
                    UrlEncodedFormEntity urlencodedFormEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                    httpRequest.setEntity(urlencodedFormEntity);

                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
                    HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);

                    // Same status handling as LoginInBackground: "" on a non-200 status, "x" on an
                    // exception.
                    if(httpResponse.getStatusLine().getStatusCode() == 200)
                        result = EntityUtils.toString(httpResponse.getEntity());

                } catch(Exception e) {
                    e.printStackTrace();
                    result = "x";
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply is discarded.
                super.onPostExecute(result);
            }
        }.execute(null, null, null);
    }
}
