// Stand-in for the Facebook SDK (com.facebook, core): a Graph API request. Facebook's Graph API can't be
// reached here, so every request is answered, on the main thread, with an error saying so.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

public final class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final GraphJSONArrayCallback callback;

    private GraphRequest(GraphJSONArrayCallback callback) {
        this.callback = callback;
    }

    /**
     * The access token is ignored here.
     */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Facebook's Graph API can't be reached"))));
    }
}
