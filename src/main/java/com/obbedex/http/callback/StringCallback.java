package com.obbedex.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of HttpUtility requests, called on the main thread: the body as text, or the failure.
 */
public abstract class StringCallback {

    /**
     * The only abstract method. Both onError forms do nothing unless overridden.
     */
    public abstract void onResponse(String response);

    /**
     * The request failed before an answer came.
     */
    public void onError(Call call, Exception e) {
    }

    /**
     * The server answered with a status outside 200..299; the response body is still readable.
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
