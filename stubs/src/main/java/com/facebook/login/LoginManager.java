// Stand-in for the Facebook SDK's LoginManager (not on Maven Central in a usable form here). It
// shows no login page: a login answers at once through the registered callback, with success for
// the current AccessToken when one is set (only a test sets one) and cancel when there is none.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The callbackManager is ignored and a later call replaces the earlier callback; the callback
     * runs synchronously inside logInWithReadPermissions rather than through the manager's
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
    }
}
