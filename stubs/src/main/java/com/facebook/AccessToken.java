// Stand-in for the Facebook SDK's AccessToken (not on Maven Central in a usable form here): the
// signed-in account. There is none until a caller (a test) sets one with setCurrentAccessToken.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is held only in memory, while the SDK's setter also caches it and broadcasts the
     * change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
