package com.obbedex.component.googlelogin.utils.google;

/**
 * The answer of a Google sign-in (the ID token, or why it failed) and of the game login made with
 * it.
 */
public interface GoogleLoginCallBack {
    /**
     * Receives the Google ID token, whatever the parameter is called.
     */
    void onGoogleLoginSuccess(String accessToken);

    void onGoogleLoginFail(String message);

    void onGameLoginSuccess();

    void onGameLoginFail(String errorMessage);
}
