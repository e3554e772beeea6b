package com.obbedex.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a request's body as text on the main thread, or the error that ended it: with the
 * response when the server answered with a failure status, without one when no answer came.
 */
public abstract class StringCallback {
    public abstract void onResponse(String response);

    public void onError(Call call, Exception e) {
    }

    public void onError(Call call, Response response, Exception e) {
    }
}
