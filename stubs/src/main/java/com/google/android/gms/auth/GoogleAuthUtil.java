// Stand-in for Google Play services' GoogleAuthUtil (not on Maven Central): an access token for
// one of the device's Google accounts (AccountManager type "com.google"; none unless a test adds
// one). The token it gives is the account name itself, which stands for that account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    /**
     * The scope is ignored and the call works on the main thread, whereas the library fetches a
     * real token over the network and refuses the main thread.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return account.name;
            }
        }
        throw new IOException("no such account: " + accountName);
    }
}
