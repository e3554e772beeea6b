// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, an AAR): getToken gives the
// token that the FCM stand-in last handed to the app (FirebaseMessagingService.onNewToken), or null
// while none was handed, as the real one does before registration ends.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Called by the FCM stand-in when it hands a new token to the app. */
    public void setToken(String token) {
        this.token = token;
    }
}
