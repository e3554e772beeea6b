// Stand-in for the Facebook SDK (com.facebook, core): the access token of the Facebook login, and the one
// current on this device.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Checks only for null; the SDK also requires an unexpired token.
     */
    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }
}
