/*
 * Wraps one private SharedPreferences file that stores the email, user id, login key and pull
 * date, each written synchronously with commit. The password is held only in an instance field, so
 * it is not persisted and separate instances do not share it.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference manager class
 */
public class Preference {
    // Stores login credentials and session data
	SharedPreferences mSettings = null;
    // The password is kept in memory only, for the login that it is set for.
    private String mPassword = "";
    /**
     * Every instance opens the same named file, so all instances see the same stored values.
     */
    public Preference(Context context) {
		mSettings = context.getSharedPreferences("2131165364comappdeviceadapipreference", Context.MODE_PRIVATE);
    }
    public String getEmail() {
        return mSettings.getString("pref_email", "");
    }
    public void setEmali(String mail) {
        // commit writes before returning, so a following getEmail sees the new value.
        mSettings.edit().putString("pref_email", mail).commit();
    }

    public String getPassword() {
        return mPassword;
    }
    public void setPassword(String psw) {
        mPassword = psw;
    }

    public void setUserId(String uid) {
        mSettings.edit().putString("pref_userid", uid).commit();
    }
    public String getUserId() {
        return mSettings.getString("pref_userid", "");
    }

    public void setLoginKey(String lk) {
        mSettings.edit().putString("pref_loginkey", lk).commit();
    }
    public String getLoginKey() {
        return mSettings.getString("pref_loginkey", "");
    }

    public void setPullDate(String dt) { mSettings.edit().putString("pref_pulldate", dt).commit(); }
    /**
     * Returns a fixed fallback timestamp until setPullDate stores one.
     */
    public String getPullDate() { return mSettings.getString("pref_pulldate", "2013-01-01 00:00:00"); }
}
