/*
 * Keeps one login session per process. The constructor restores the cached user id and login key
 * from Preference, the login methods post credentials through one static AsyncHttpClient, and
 * handleLoginResponse stores the returned id and key and marks the session OPENED. Later requests
 * (profile fetch, profile update, sport data delete, logout) send that id and key, plus an action
 * and a method, to the same service endpoint. Replies reach callers through ResponseCallback,
 * either at once from local state or after the request completes. A successful login starts
 * tryUpdateUserProfile, which copies the profile into the ProfileData preferences and broadcasts
 * PROFILE_UPDATE_COMPLETED.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session class to handle login related tasks
 */
public class Session {
    /**
     * Created lazily under the class lock by sharedSession.
     */
    private static Session SHARED_SESSION_INSTANCE = null;

	/**
	 * These service endpoints are public and not final, so other code can change them before a
	 * request is posted.
	 */
	public static String BaseUrl = "http://service.example/api/svs";
	public static String LoginUrl = "http://service.example/api/login";
    /**
     * One static client is shared by every Session instance and by the post helpers.
     */
    private static AsyncHttpClient mAsynHttpClient = new AsyncHttpClient();
    private Context mAppContext = null;
    private String mUid = "";
    private String mSessionKey = "";
    private Preference mPreference = null;
    private SessionState mSessionState = SessionState.CREATED;
    /**
     * The anonymous response handlers use mSelf because inside them "this" refers to the handler,
     * not the Session.
     */
    private Session mSelf = this;
    private ResponseCallback mStatusCallback = null;


    /**
     * Restores the uid and key from an earlier login, so the session can count as logged in
     * without contacting the server. The state still starts as CREATED until isReadyForlogin or a
     * login opens it.
     */
    public Session(Context context) {
        mAppContext = context;
        mPreference = new Preference(context);
        mUid = mPreference.getUserId();
        mSessionKey = mPreference.getLoginKey();
    }

    /**
     * Returns the single instance. The context from the first call is kept, and contexts passed on
     * later calls are ignored.
     */
    public static Session sharedSession(Context context) {
        synchronized(Session.class) {
            if (SHARED_SESSION_INSTANCE == null) {
                SHARED_SESSION_INSTANCE = new Session(context);
            }
        }

        return SHARED_SESSION_INSTANCE;
    }

    public Preference getPreference() { return mPreference; }
    public SessionState getSessionState() { return mSessionState; }
    public String getUid() { return mUid; }
    public String getSessionKey() { return mSessionKey; }

    /**
     * Saves any non-null mail or password first. It then returns true when a cached uid and key
     * exist, and in that case also marks the session OPENED. It also returns true when a non-empty
     * email and password are stored. Example: on a first run with no cached ids, mail "a@b" and
     * password "x" are stored and the method returns true, while the state stays CREATED. Passing
     * null for both only checks what is already stored.
     */
    public boolean isReadyForlogin(String userMail, String password) {
        if (userMail != null) { mPreference.setEmali(userMail);}
        if (password != null) { mPreference.setPassword(password); }

        boolean result = false;
        if ((mUid != null) && (mUid.length() > 0) &&
            (mSessionKey != null) && (mSessionKey.length() > 0))
        {
            result = true;
            mSessionState = SessionState.OPENED;
        }else if((mPreference.getEmail() != null) && (mPreference.getEmail().length() > 0) &&
                 (mPreference.getPassword() != null) && (mPreference.getPassword().length() > 0))
        {
            result = true;
        }

        return result;
    }

    // Login time for update user profile
    private long LAST_UPDATE_TIME = 0;
    private JSONObject mLoginInfo = null;

    /**
     * Applies a login reply. If "success" is true and the result carries a non-empty id and
     * loginKey, it persists them and the email, opens the session and starts a profile fetch. If
     * "success" is false, the state becomes CLOSED_LOGIN_FAILED. A missing key throws
     * JSONException, which is swallowed and leaves the state as it was.
     */
    private void handleLoginResponse(JSONObject response) {
        try {
            boolean b_success = response.getBoolean("success");
            if (b_success) {
                // Setting this to 0 makes the elapsed-time check in tryUpdateUserProfile pass, so
                // the fetch below always posts.
                LAST_UPDATE_TIME = 0;  // Force to update members profile from server
                JSONObject result = response.getJSONObject("result");
                if (result != null) {
                    mUid = result.getString("id");
                    mSessionKey = result.getString("loginKey");
                    mLoginInfo = result;
                    if ((mUid != null) && (mUid.length() > 0) &&
                        (mSessionKey != null) && (mSessionKey.length() > 0)) {
                        mPreference.setUserId(mUid);
                        mPreference.setLoginKey(mSessionKey);

                        // By this point the uid and key are already saved. If the result has no
                        // email, getString throws here, so the session is not marked OPENED and no
                        // profile fetch starts.
                        String email = result.getString("email");
                        mPreference.setEmali(email);

                        mSessionState = SessionState.OPENED;

                        tryUpdateUserProfile();
                    }
                }
            }else {
                mSessionState = SessionState.CLOSED_LOGIN_FAILED;
            }
        }
        catch (JSONException ex) {
        }
    }

    /**
     * The callback receives the Session and the reply. The reply is null when logout sends
     * nothing, and on failure it is whatever error JSON the handler received.
     */
    public interface ResponseCallback {
        public void call(Session session, JSONObject response);
    }

    public void trySilenceLogin(final ResponseCallback callback) {
        // && binds tighter than ||, so this branch is taken when the session is OPENED, or when a
        // uid object exists and the key is non-empty. An empty uid with a stored key therefore
        // still counts as logged in.
        if ((mSessionState == SessionState.OPENED) ||
            (mUid != null) && (mSessionKey != null) && (mSessionKey.length() > 0))
        {
            // The synthetic reply mimics a server success. Its message holds the string resource
            // id as an int, not the text.
            JSONObject res = new JSONObject();
            try{
                res.put("success", true);
                res.put("message",R.string.already_logged_);
            }catch(JSONException ex) {}

            if (callback != null) {
                // The callback runs synchronously, before trySilenceLogin returns.
                callback.call(mSelf, res);
            }
        }else {
            mStatusCallback = callback;

            HashMap<String,String> paramMap = new HashMap<String,String>();
            // The client and meter ids come from a separate "Fit_HI_WAY" preference file, and "00"
            // is sent when none has been stored.
            SharedPreferences settings = mAppContext.getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
            String ClientID =settings.getString("clientid", "00");
            String MeterID = settings.getString("MeterId", "00");
            paramMap.put("action", "login");
            paramMap.put("method", "login");
            paramMap.put("email", mPreference.getEmail());
            paramMap.put("pswd", mPreference.getPassword());
            paramMap.put("ClientID", ClientID);
            paramMap.put("MeterID", MeterID);
            paramMap.put("iApp", "3");

            RequestParams params = new RequestParams(paramMap);
            mAsynHttpClient.post(BaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Local state is updated before the callback runs, so the callback sees the
                    // new uid, key and state.
                    handleLoginResponse(response);
                    if (callback != null) {
                        callback.call(mSelf, response);
                    }
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    mSessionState = SessionState.CLOSED_LOGIN_FAILED;
                    if (callback != null) {
                        callback.call(mSelf, errorResponse);
                    }
                }
            });
        }
    }

    /**
     * Posts the Facebook uid and token whatever the current state is. The reply goes through the
     * same handleLoginResponse path as a password login.
     */
    public void tryFacebookLogin(String uid, String token, final ResponseCallback callback) {

        SharedPreferences settings = mAppContext.getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
        String ClientID =settings.getString("clientid", "00");
        String MeterID = settings.getString("MeterId", "00");

        RequestParams params = new RequestParams();

        params.put("uid",uid);
        params.put("token", token);
        params.put("ClientID",ClientID);
        params.put("MeterID", MeterID);
        params.put("iApp","3");

        mAsynHttpClient.post(LoginUrl + "/fblogin", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                handleLoginResponse(response);
                if (callback != null) {
                    callback.call(mSelf, response);
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                mSessionState = SessionState.CLOSED_LOGIN_FAILED;
                if (callback != null) {
                    callback.call(mSelf, errorResponse);
                }
            }
        });


    }

    /**
     * Only the token is sent on the Google login route. The reply is handled the same way as the
     * other logins.
     */
    public void tryGoogleLogin(String token, final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        SharedPreferences settings = mAppContext.getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
        String ClientID =settings.getString("clientid", "00");
        String MeterID = settings.getString("MeterId", "00");

        params.put("token",token);

        mAsynHttpClient.post(LoginUrl + "/gologin", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                handleLoginResponse(response);
                if (callback != null) {
                    callback.call(mSelf, response);
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                mSessionState = SessionState.CLOSED_LOGIN_FAILED;
                if (callback != null) {
                    callback.call(mSelf, errorResponse);
                }
            }
        });

    }

    /**
     * Nothing is sent unless the session is OPENED; in any other state the callback gets null at
     * once.
     */
    public void logout(final ResponseCallback callback) {

        if(mSessionState != SessionState.OPENED) {
            if (callback != null) {
                callback.call(mSelf, null);
            }
        }
        else {
            HashMap<String,String> paramMap = new HashMap<String,String>();
            paramMap.put("action", "user");
            paramMap.put("method", "logout");
            paramMap.put("id", mUid);
            paramMap.put("loginKey", mSessionKey);

            // The params capture the current uid and key before the local clearing below. That
            // clearing runs as soon as the post is queued, without waiting for the reply. Clearing
            // first would send empty credentials.
            RequestParams params = new RequestParams(paramMap);
            mAsynHttpClient.post(BaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (callback != null) {
                        callback.call(mSelf, response);
                    }
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    // By the time this runs, the state is already CLOSED.
                    mSessionState = SessionState.CLOSED;
                    if (callback != null) {
                        callback.call(mSelf, errorResponse);
                    }
                }
            });

            // Wiping the stored credentials stops isReadyForlogin and trySilenceLogin from reusing
            // them.
            mPreference.setEmali("");
            mPreference.setPassword("");
            mPreference.setUserId("");
            mPreference.setLoginKey("");
            mSessionState = SessionState.CLOSED;
            mSessionKey = "";
            mUid = "";
        }
    }

    /**
     * The interval is 21,600,000 ms. A profile saved at time T blocks further fetches until T plus
     * this amount.
     */
    private long PROFILE_UPDATE_INTERVAL = 1000 * 60 * 60 * 6; // 6 hours
    /**
     * The broadcast action is sent after profile data is committed; receivers register for this
     * exact string.
     */
    public static final String PROFILE_UPDATE_COMPLETED = "profile_update_completed";

    /**
     * Fetches the user record at most once per interval. Because LAST_UPDATE_TIME starts at 0, the
     * first call always posts. Example: with a profile saved at T, a call at T+5h is skipped and a
     * call at T+6h posts again. The timestamp changes only when a profile is saved, so a failed
     * request or an empty element list lets the next call retry.
     */
    public void tryUpdateUserProfile() {
        if ((System.currentTimeMillis() - LAST_UPDATE_TIME) >= PROFILE_UPDATE_INTERVAL)
        {
            JSONObject kind = new JSONObject();
            try{
                kind.put("kind","one");
            }catch (JSONException e){
                e.printStackTrace();
            }
            HashMap<String,String> paramMap = new HashMap<String,String>();
            paramMap.put("action", "user");
            paramMap.put("method", "select");
            paramMap.put("id", mUid);
            paramMap.put("loginKey", mSessionKey);
            paramMap.put("params",kind.toString());

            RequestParams params = new RequestParams(paramMap);
            mAsynHttpClient.post(BaseUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Check if login successfully...
                        boolean b = response.getBoolean("success");
                        if (b == false) {
                            // A reply with "success" false is taken as a stale login. logout(null)
                            // then posts a logout and clears the stored credentials.
                            logout(null);
                        } else {
                            // Update user profile
                            JSONObject result = response.getJSONObject("result");
                            JSONArray elements = result.getJSONArray("elements");
                            if ((elements != null)&&(elements.length()>0))
                            {
                                // Only the first element is used.
                                updateUserProfile((JSONObject) elements.get(0));
                            }
                        }
                    }
                    catch (JSONException ex) {
                    }
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                }
            });
        }
    }

    /**
     * Copies the profile fields that are present into the "ProfileData" preferences, so fields
     * absent from the reply keep their old values. An exception part-way stops the remaining puts,
     * but the commit below still saves the puts already made.
     */
    private void updateUserProfile(JSONObject obj) {
        // The timestamp is set first, so the interval counts from when the data arrived, even if
        // parsing fails below.
        LAST_UPDATE_TIME = System.currentTimeMillis();

        SharedPreferences settings = mAppContext.getSharedPreferences("ProfileData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        try {
            if (obj.has("name"))
                editor.putString("Name",obj.getString("name"));
            if (obj.has("weight"))
                editor.putString("Weight",obj.getString("weight"));
            if (obj.has("height"))
                editor.putString("Height",obj.getString("height"));
            if (obj.has("birth")) {
                String birth = obj.getString("birth"); // yyyy-MM-dd
                // A value with three dash-separated parts fills year, month and day in order. A
                // value with fewer parts fills only the leading keys. Month and day keep any
                // leading zero.
                String [] token = birth.split("-");
                if (token.length > 0) {
                    editor.putString("BirthdayYear", token[0]);
                }
                if (token.length > 1) {
                    editor.putString("BirthdayMonth", token[1]);
                }

                if (token.length > 2) {
                    editor.putString("BirthdayDay", token[2]);
                }
            }
            if (obj.has("gender")) {
                // Only "1" maps to Male; any other value is stored as Female.
                if (obj.getString("gender").equals("1")) {
                    editor.putString("Gender", "Male");
                } else {
                    editor.putString("Gender", "Female");
                }
            }
        }catch (Exception ex) {
        }

        // The commit runs before the broadcast, so receivers read the new values.
        editor.commit();
        // send user profile updated broadcast so receivers can refresh profile information
        {
            Intent bc = new Intent(PROFILE_UPDATE_COMPLETED);
            mAppContext.sendBroadcast(bc);
        }

        // Profile photo is read but not saved
        if (obj.has("photo"))
        {
            try {
                obj.getString("photo");
            }catch (Exception e) {}

            String f[] = { "image/png", "image/jpeg", "image/jpeg;charset=UTF-8" };
        }
    }

    /**
     * Posts profile fields and an optional photo file only when the session is OPENED. In any
     * other state it returns without posting and never calls the callback.
     */
    public void updateUserData(JSONObject obj, File photo, final ResponseCallback callback) {
        if (mSessionState == SessionState.OPENED) {

            HashMap<String,String> paramMap = new HashMap<String,String>();
            paramMap.put("id", mUid);
            paramMap.put("loginKey", mSessionKey);
            paramMap.put("action", "user");
            paramMap.put("method", "update");
            if(obj != null) {
                paramMap.put("params", obj.toString());
            }else {
                paramMap.put("params", "{}");
            }

            RequestParams params = new RequestParams(paramMap);
            if (photo != null) {
                try{
                    // If the file cannot be opened, the exception is dropped and the update is
                    // sent without a photo.
                    params.put("photo", photo);
                }catch (FileNotFoundException e){
                }
            }

            mAsynHttpClient.post(BaseUrl, params, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONObject response) {
                    if (callback != null) {
                        callback.call(mSelf, response);
                    }
                }

                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    if (callback != null) {
                        callback.call(mSelf, errorResponse);
                    }
                }
            });
        }
    }

    /**
     * Posts a delete for the given sport records with no session-state check. sportDatas must be
     * non-null, because its JSON text is sent as params.
     */
    public void deleteSportData(JSONArray sportDatas, final ResponseCallback callback){
        RequestParams params = new RequestParams();
        params.put("id",mUid);
        params.put("loginKey",mSessionKey);
        params.put("action","rundata");
        params.put("method","delete");
        params.put("params",sportDatas.toString());

        mAsynHttpClient.post(BaseUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (callback != null) {
                    callback.call(mSelf, response);
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                if (callback != null) {
                    callback.call(mSelf, errorResponse);
                }
            }
        });
    }

    /**
     * Plain posts through the shared client, for callers that build their own params and handler.
     * Overload resolution picks the JSON version when a JsonHttpResponseHandler is passed, and
     * both versions do the same thing.
     */
    public void post(String url, RequestParams param, AsyncHttpResponseHandler handler) {
        mAsynHttpClient.post(url, param, handler);
    }
    public void post(String url, RequestParams param, JsonHttpResponseHandler handler) {
        mAsynHttpClient.post(url, param, handler);
    }
}
