// Stand-in for Google Play services' UserRecoverableAuthException (not on Maven Central): a token
// request that needs the user first; getIntent is the page that asks.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
