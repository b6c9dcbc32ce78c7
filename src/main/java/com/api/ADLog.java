/*
 * Thin wrapper over android.util.Log whose methods log only when isLoggable is true; with the
 * constant set to false, every call here does nothing. ADComWireAdapter calls Log directly, so
 * this flag does not affect it.
 */
package com.api;

import android.util.Log;

class ADLog {
    static final boolean isLoggable = false;

    public static void v(String TAG, String info) {
        if (isLoggable)
            Log.v(TAG, info);
    }

    public static void d(String TAG, String info) {
        if (isLoggable)
            Log.d(TAG, info);
    }
    
    public static void w(String TAG, String info) {
        if (isLoggable)
            Log.w(TAG, info);
    }

    public static void i(String TAG, String info) {
        if (isLoggable)
            Log.i(TAG, info);
    }

    public static void e(String TAG, String info) {
        if (isLoggable)
            Log.e(TAG, info);
    }
}
