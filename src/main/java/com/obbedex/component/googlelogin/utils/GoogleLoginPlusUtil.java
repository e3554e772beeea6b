package com.obbedex.component.googlelogin.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.jalvivel.foundation.bean.AppInfoData;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;

/**
 * Google sign-in over the sign-in client: asks for an ID token for the game's server client id
 * (AppInfoData) and the e-mail; the answer (request code 9001) gives the callback the ID token.
 */
public class GoogleLoginPlusUtil {
    /**
     * onActivityResult ignores other codes, so a host request using this same code would be taken
     * for a sign-in.
     */
    public static final int RC_SIGN_IN = 9001;
    private static GoogleLoginPlusUtil instance;
    private GoogleSignInClient signInClient;
    private GoogleLoginCallBack callBack;

    public static synchronized GoogleLoginPlusUtil getInstance() {
        if (instance == null) {
            instance = new GoogleLoginPlusUtil();
        }
        return instance;
    }

    public void init(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppInfoData.getGoogleServerClientId())
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, options);
    }

    public void signIn(Activity activity, GoogleLoginCallBack callBack) {
        this.callBack = callBack;
        // Sign-in works without initGoogleLogin; the first call builds the client from this
        // activity.
        if (signInClient == null) {
            init(activity);
        }
        // The answer reaches the activity's onActivityResult, which must pass it on through
        // GoogleHelpSDK.
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN || callBack == null) {
            return;
        }
        try {
            // getResult throws ApiException on failure; its status code as text goes to
            // onGoogleLoginFail.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            callBack.onGoogleLoginSuccess(account.getIdToken());
        } catch (ApiException e) {
            callBack.onGoogleLoginFail(String.valueOf(e.getStatusCode()));
        }
    }

    public void signOut() {
        if (signInClient != null) {
            signInClient.signOut();
        }
    }

    /**
     * The sign-in client holds no connection to close.
     */
    public void onStop() {
    }

    public void onDestroy() {
        // A later sign-in answer finds no callback and is dropped.
        callBack = null;
    }
}
