// Stand-in for com.google.firebase.FirebaseApp (Firebase core, an AAR that Maven cannot put on a class
// path): only initializeApp, which keeps the one default app for the context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * This stub never returns null, unlike Firebase, which returns null when no options are found
     * in resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }
}
