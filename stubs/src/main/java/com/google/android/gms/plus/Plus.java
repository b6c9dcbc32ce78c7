// Stand-in for Google Play services' Plus (not on Maven Central): the account of a connected
// GoogleApiClient stand-in. It holds no profile, so getCurrentPerson gives null as the real one
// does when the profile can't be read.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api();
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.getAccount() != null ? client.getAccount().name : null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            // The client argument is not used here; the real call clears the default account
            // through that client.
            GoogleApiClient.setDefaultAccount(null);
        }
    }
}
