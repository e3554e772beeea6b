package com.obbedex.fb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.obbedex.fb.callback.FBRequestFriendListCallback;
import com.obbedex.fb.callback.FBRequestLoginCallback;
import com.obbedex.fb.model.entity.FBFriendInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's Facebook helper: login (by the SDK's own button or at once), the friend list, link
 * share and game requests; every answer comes back through onActivityResult, which the host passes on.
 */
public class FBHelper {
    private static FBHelper instance;
    /**
     * One manager serves login, share and request dialogs; none of them answers unless the host
     * passes its onActivityResult to this helper.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static synchronized FBHelper getDefaultInstance() {
        if (instance == null) {
            instance = new FBHelper();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The button logs in with the permissions (comma separated) at once; its answer goes to the
     * callback.
     */
    public void initFacebookLogin(String permission, LoginButton loginButton, FacebookCallback<LoginResult> callback) {
        List<String> permissions = permissions(permission);
        loginButton.setPermissions(permissions.toArray(new String[0]));
        loginButton.registerCallback(callbackManager, callback);
        // Starts the login at once instead of waiting for a tap; the button's context must be an
        // Activity or the cast throws.
        LoginManager.getInstance().logInWithReadPermissions((Activity) loginButton.getContext(), permissions);
    }

    /**
     * Logs in with the permissions (comma separated); the callback gets the access token.
     */
    public void requestFbLoginImmediately(Activity activity, String permission, final FBRequestLoginCallback callback) {
        callback.beforeRequest();
        // Registered before the login starts, so its answer has a receiver.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                callback.onFail("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFail(error.getMessage());
            }
        });
        // A null or empty permission string logs in with no permissions listed; items are not
        // trimmed, so "a, b" asks for " b".
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions(permission));
    }

    /**
     * The friends of the logged-in Facebook user who play the game.
     */
    public void requestFriendList(Activity activity, final FBRequestFriendListCallback callback) {
        callback.beforeRequest();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            callback.onFail("not logged in to Facebook");
            return;
        }
        GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                // A null array without an error is reported as "no friends", not as an empty
                // success.
                if (response.getError() != null || objects == null) {
                    callback.onFail(response.getError() == null ? "no friends" : response.getError().getErrorMessage());
                    return;
                }
                List<FBFriendInfo> friends = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) {
                    // Each Graph object is copied through its JSON text into a fastjson object for
                    // FBFriendInfo.
                    friends.add(new FBFriendInfo(JSON.parseObject(objects.optJSONObject(i).toString())));
                }
                callback.onSuccess(friends);
            }
        }).executeAsync();
    }

    @SuppressWarnings("unchecked")
    public void share(Activity activity, String contentUrl, FacebookCallback callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Without a callback the share still opens, but its result is not reported.
        if (callback != null) {
            shareDialog.registerCallback(callbackManager, callback);
        }
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentUrl)).build());
    }

    @SuppressWarnings("unchecked")
    public void inviteFriend(Activity activity, String title, String message, FacebookCallback callback) {
        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        if (callback != null) {
            requestDialog.registerCallback(callbackManager, callback);
        }
        requestDialog.show(new GameRequestContent.Builder().setTitle(title).setMessage(message).build());
    }

    private static List<String> permissions(String permission) {
        // Example: "email,public_profile" gives two items; split drops trailing empty items, so
        // "a," gives one. The list from Arrays.asList has a fixed size.
        return TextUtils.isEmpty(permission) ? new ArrayList<String>() : Arrays.asList(permission.split(","));
    }
}
