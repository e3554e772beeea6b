// Stand-in for the Facebook SDK (com.facebook.login): the Facebook app (com.facebook.katana) and Facebook's
// login page can't be had here. A login starts the Facebook login for a result (request code 64206), as
// the SDK does; the answer comes back through the host's onActivityResult to the CallbackManager that the
// callback was registered with: RESULT_CANCELED is a cancel, an "error" extra an error, otherwise the
// "access_token" and "user_id" extras are the new current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION = "com.facebook.katana.ProxyAuth";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra("error") != null || TextUtils.isEmpty(data.getStringExtra("access_token"))) {
                callback.onError(new FacebookException(data == null ? "no answer" : String.valueOf(data.getStringExtra("error"))));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Without the Facebook app this throws ActivityNotFoundException, where the SDK falls back
        // to its web login.
        activity.startActivityForResult(new Intent(ACTION).setPackage("com.facebook.katana")
                .putStringArrayListExtra("scope", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
