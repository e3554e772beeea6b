package com.twitter.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvivel.foundation.bean.AppInfoData;

import twitter4j.auth.AccessToken;

/**
 * The Twitter login page that TwitterLoginUtil starts for a result: on success the result Intent
 * holds the AccessToken under "token"; otherwise it holds the TwitterOAuthView.Result under "result".
 */
public class TwitterOAuthActivity extends Activity implements TwitterOAuthView.Listener {

    /**
     * TwitterOAuthView catches any page url starting with this. The same value is given for the
     * request token.
     */
    private static final String CALLBACK_URL = "twittersdk://callback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterOAuthView view = new TwitterOAuthView(this);
        setContentView(view);
        view.start(AppInfoData.getTwitterConsumerKey(), AppInfoData.getTwitterConsumerSecret(), CALLBACK_URL, this);
    }

    @Override
    public void onSuccess(TwitterOAuthView view, AccessToken accessToken) {
        // The AccessToken travels in the Intent as a Serializable.
        setResult(RESULT_OK, new Intent().putExtra("token", accessToken));
        finish();
    }

    @Override
    public void onFailure(TwitterOAuthView view, TwitterOAuthView.Result result) {
        setResult(RESULT_CANCELED, new Intent().putExtra("result", result));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the page as a cancellation: onFailure sets the result and finishes, super is
        // not called, and the view is null.
        onFailure(null, TwitterOAuthView.Result.CANCELLATION);
    }
}
