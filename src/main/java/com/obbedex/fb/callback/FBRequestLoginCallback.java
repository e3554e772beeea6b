package com.obbedex.fb.callback;

/**
 * The answer of a Facebook login: the access token, or why it failed; beforeRequest comes first.
 */
public interface FBRequestLoginCallback {
    void onSuccess(String token);

    void onFail(String msg);

    /**
     * Called on the caller's thread before the login starts.
     */
    void beforeRequest();
}
