// Stand-in for Google Play services' GooglePlayServicesUtil (not on Maven Central): the stand-in
// services are always there.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * This always gives null, where the library builds a dialog for a recoverable error code.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
