/*
 * Callback the session code calls when authentication fails or its response cannot be parsed.
 */
package com.gf.sdk.client.usdk;

public interface IUSdkCallback {
    void onAccessTokenExpired(int code,String message);
}
