// Stand-in for Firebase's FirebaseInstanceId (not on Maven Central): this install's push token,
// made once per process from a random UUID.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here; the real getToken returns null until a token has been generated.
        return token;
    }
}
