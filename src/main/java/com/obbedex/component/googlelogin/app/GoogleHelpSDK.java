package com.obbedex.component.googlelogin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obbedex.component.googlelogin.utils.GoogleLoginPlusUtil;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;

/**
 * The SDK's Google login: sign-in, its answer, and sign-out, with the host activity's lifecycle.
 */
public class GoogleHelpSDK {
    private static GoogleHelpSDK instance;

    /**
     * Lazy singleton, synchronized so that concurrent callers get one instance; every call is
     * passed on to GoogleLoginPlusUtil.
     */
    public static synchronized GoogleHelpSDK getInstance() {
        if (instance == null) {
            instance = new GoogleHelpSDK();
        }
        return instance;
    }

    public void initGoogleLogin(Activity activity) {
        GoogleLoginPlusUtil.getInstance().init(activity);
    }

    public void googleLogin(Activity activity, GoogleLoginCallBack callBack) {
        GoogleLoginPlusUtil.getInstance().signIn(activity, callBack);
    }

    /**
     * The host must pass every activity result here; only the sign-in request code is acted on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleLoginPlusUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The sign-in client needs nothing when the activity starts.
     */
    public void onStart(Context context) {
    }

    public void onStop() {
        GoogleLoginPlusUtil.getInstance().onStop();
    }

    /**
     * Drops the pending callback, so a sign-in answer arriving afterwards is ignored.
     */
    public void onDestroy() {
        GoogleLoginPlusUtil.getInstance().onDestroy();
    }

    public void signOut() {
        GoogleLoginPlusUtil.getInstance().signOut();
    }
}
