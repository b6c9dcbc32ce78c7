// Stand-in for the Baidu Maps SDK's SDKInitializer (the real SDK is not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context the SDK was initialised with, or null before initialize. */
    public static Context getContext() {
        return sContext;
    }
}
