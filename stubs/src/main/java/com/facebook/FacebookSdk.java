// Stand-in for the Facebook SDK's FacebookSdk (not on Maven Central in a usable form here):
// only the initialisation the result screens call. It keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Only the context is kept; the SDK's version also reads the app's Facebook settings.
     */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
