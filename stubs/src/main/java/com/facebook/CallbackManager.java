// Stand-in for the Facebook SDK's CallbackManager (not on Maven Central in a usable form here):
// the login stand-in answers at once, so no activity result is ever waiting for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The request code and data are never looked at.
                    return false;
                }
            };
        }
    }
}
