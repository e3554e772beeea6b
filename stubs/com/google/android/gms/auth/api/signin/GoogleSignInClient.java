// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the sign-in of one app. Google Play
// services can't be had here: the sign-in intent is the one Play services would answer (its package
// com.google.android.gms), carrying the options; sign-out forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    public static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION).setPackage("com.google.android.gms")
                .putExtra("serverClientId", options.getServerClientId())
                .putExtra("requestEmail", options.isEmailRequested());
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        // Already complete in this stub; Play services finishes the sign-out later.
        return Task.forResult(null);
    }
}
