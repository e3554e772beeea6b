// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the client, and the account in the
// sign-in's answer: the "id", "idToken", "email" and "displayName" extras, or a "statusCode" extra when
// the sign-in failed (12501, cancelled, when there is no answer).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Kept only in memory in this stub, so it is lost with the process; Play services keeps it
     * across restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.hasExtra("statusCode") || data.getStringExtra("idToken") == null) {
            return Task.forException(new ApiException(data == null ? 12501 : data.getIntExtra("statusCode", 12501)));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken"),
                data.getStringExtra("email"), data.getStringExtra("displayName"));
        return Task.forResult(lastAccount);
    }
}
