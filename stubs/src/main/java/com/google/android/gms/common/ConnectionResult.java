// Stand-in for Google Play services' ConnectionResult (not on Maven Central): how a
// GoogleApiClient stand-in connection ended. Its resolution is the platform's account chooser,
// and the chosen account becomes the client's default account.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Account account;

    /** account: the device account the resolution signs in with, or null for no resolution. */
    public ConnectionResult(int errorCode, Account account) {
        this.errorCode = errorCode;
        this.account = account;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return account != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (account == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        // The account becomes the default before the chooser opens, so the next connect succeeds
        // whatever the user picks, even on cancel; in the library the outcome depends on the
        // user's choice.
        GoogleApiClient.setDefaultAccount(account);
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(account, null,
                new String[] {GoogleApiClient.ACCOUNT_TYPE}, null, null, null, null), requestCode);
    }
}
